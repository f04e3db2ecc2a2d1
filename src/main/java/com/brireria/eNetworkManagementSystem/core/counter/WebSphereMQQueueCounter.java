package com.brireria.eNetworkManagementSystem.core.counter;

import com.ibm.mq.constants.MQConstants;

/*
 * The current depth of the queue named by the "name" parameter.
 */
public class WebSphereMQQueueCounter extends WebSphereMQCounter {

	private static final long serialVersionUID = 2630197440261745913L;

	public WebSphereMQQueueCounter() {
		super(MQConstants.MQCMD_INQUIRE_Q_STATUS, MQConstants.MQCA_Q_NAME, MQConstants.MQIA_CURRENT_Q_DEPTH);
	}
}
