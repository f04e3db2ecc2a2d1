/*
 * Stand-in for the IBM MQ jar's PCFMessageAgent, shadowing it as PCFAgent does: it sends a
 * PCFMessage to the stand-in queue manager over a plain socket and reads its responses back as
 * PCFMessages.
 */
package com.ibm.mq.pcf;

import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;

import java.io.IOException;

public class PCFMessageAgent extends PCFAgent {

	public PCFMessageAgent(String host, int port, String channel) throws MQException {
		super(host, port, channel);
	}

	/** Throws PCFException, carrying all the responses, when one of them did not complete OK. */
	public synchronized PCFMessage[] send(PCFMessage request) throws PCFException, MQException, IOException {
		MQMessage[] messages = exchange(request);
		PCFMessage[] responses = new PCFMessage[messages.length];
		for (int i = 0; i < messages.length; i++) {
			responses[i] = new PCFMessage(messages[i]);
		}
		for (PCFMessage response : responses) {
			if (response.getCompCode() != MQConstants.MQCC_OK) {
				throw new PCFException(response.getCompCode(), response.getReason(), responses);
			}
		}
		return responses;
	}
}
