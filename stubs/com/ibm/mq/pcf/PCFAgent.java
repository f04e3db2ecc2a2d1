/*
 * Stand-in for the IBM MQ jar's PCFAgent. stubs/ comes first on the classpath, so this class
 * shadows the jar's: it reaches the stand-in queue manager (standin.StandInQueueManager) over a
 * plain TCP socket instead of the MQ client protocol. The PCF messages on the socket are the
 * jar's own bytes.
 */
package com.ibm.mq.pcf;

import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import standin.StandInQueueManager;

public class PCFAgent {

	protected String qmanager_name;
	protected int qmanager_platform;

	private final Socket socket;

	public PCFAgent(String host, int port, String channel) throws MQException {
		try {
			socket = new Socket(host, port);
		} catch (IOException e) {
			throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_HOST_NOT_AVAILABLE, this);
		}
		try {
			PCFMessage queueManager = new PCFMessage(exchange(new PCFMessage(MQConstants.MQCMD_INQUIRE_Q_MGR))[0]);
			qmanager_name = queueManager.getStringParameterValue(MQConstants.MQCA_Q_MGR_NAME);
			qmanager_platform = queueManager.getIntParameterValue(MQConstants.MQIA_PLATFORM);
		} catch (IOException e) {
			disconnect();
			throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_CONNECTION_BROKEN, this);
		}
	}

	public synchronized MQMessage[] send(int command, PCFParameter[] parameters) throws MQException, IOException {
		PCFMessage request = new PCFMessage(command);
		for (PCFParameter parameter : parameters) {
			request.addParameter(parameter);
		}
		return exchange(request);
	}

	/** Writes the request and reads back every response to it, raw. */
	protected MQMessage[] exchange(PCFMessage request) throws IOException {
		MQMessage message = new MQMessage();
		request.write(message);
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		StandInQueueManager.writeMessage(out, message);
		out.flush();

		DataInputStream in = new DataInputStream(socket.getInputStream());
		MQMessage[] responses = new MQMessage[in.readInt()];
		for (int i = 0; i < responses.length; i++) {
			responses[i] = StandInQueueManager.readMessage(in);
		}
		return responses;
	}

	public synchronized String getQManagerName() {
		return qmanager_name;
	}

	public synchronized int getPlatform() {
		return qmanager_platform;
	}

	public synchronized void disconnect() throws MQException {
		try {
			socket.close();
		} catch (IOException e) {
			throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_CONNECTION_BROKEN, this);
		}
	}
}
