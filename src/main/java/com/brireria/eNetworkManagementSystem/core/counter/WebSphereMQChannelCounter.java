package com.brireria.eNetworkManagementSystem.core.counter;

import com.ibm.mq.constants.MQConstants;

/*
 * The message count of the channel named by the "name" parameter.
 */
public class WebSphereMQChannelCounter extends WebSphereMQCounter {

	private static final long serialVersionUID = -7415606893162478025L;

	public WebSphereMQChannelCounter() {
		super(MQConstants.MQCMD_INQUIRE_CHANNEL_STATUS, MQConstants.MQCACH_CHANNEL_NAME, MQConstants.MQIACH_MSGS);
	}
}
