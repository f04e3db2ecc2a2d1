/*
 * Stand-in for an IBM MQ queue manager, which can't run here. It answers the PCF inquiries of
 * the stand-in PCFAgent and PCFMessageAgent over a plain TCP socket: each request and response
 * is the IBM MQ jar's PCF bytes behind a 4-byte length, and an answer is a 4-byte count followed
 * by its responses.
 *
 * Its objects are text lines, one object a line (stubs/queue-manager.txt): the inquiry command
 * that returns the object, then NAME=VALUE pairs named by MQ constants, the object's name first.
 * Whole numbers become integer parameters, the rest strings; '#' starts a comment. Attribute
 * selector lists in a request are not applied.
 */
package standin;

import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.MQCFH;
import com.ibm.mq.pcf.PCFMessage;
import com.ibm.mq.pcf.PCFParameter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class StandInQueueManager implements Runnable {

	private final List<String[]> objects = new ArrayList<>();
	private final ServerSocket server;

	/** Listens on the port given, or on a free one for 0, of this machine's loopback address. */
	public StandInQueueManager(int port, List<String> lines) throws IOException {
		for (String line : lines) {
			line = line.replaceFirst("#.*", "").trim();
			if (!line.isEmpty()) {
				objects.add(line.split("\\s+"));
			}
		}
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	/** PORT (default 1414) and OBJECTS_FILE (default stubs/queue-manager.txt). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 1414;
		String file = args.length > 1 ? args[1] : "stubs/queue-manager.txt";
		StandInQueueManager queueManager = new StandInQueueManager(port, Files.readAllLines(Paths.get(file)));
		System.out.println("Stand-in queue manager listening on " + queueManager.getPort() + " with the objects of " + file);
		queueManager.run();
	}

	/** Serves in the background, for as long as the JVM runs. */
	public StandInQueueManager start() {
		Thread thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	@Override
	public void run() {
		while (true) {
			try {
				Socket socket = server.accept();
				Thread connection = new Thread(() -> serve(socket));
				connection.setDaemon(true);
				connection.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			while (true) {
				List<MQMessage> responses = answer(new PCFMessage(readMessage(in)));
				out.writeInt(responses.size());
				for (MQMessage response : responses) {
					writeMessage(out, response);
				}
				out.flush();
			}
		} catch (EOFException e) {
			// the agent disconnected
		} catch (Exception e) {
			System.err.println("Stand-in queue manager: " + e);
		}
	}

	/**
	 * One response for each object of the request's command whose name matches the request's
	 * string parameter ("*" or the exact name; none: every object). With no string parameter and
	 * no such object, one OK response with no parameters; a name that matches nothing, one failed
	 * response.
	 */
	private List<MQMessage> answer(PCFMessage request) throws IOException {
		String wanted = null;
		Enumeration<?> parameters = request.getParameters();
		while (parameters.hasMoreElements()) {
			Object value = ((PCFParameter) parameters.nextElement()).getValue();
			if (value instanceof String) {
				wanted = ((String) value).trim();
			}
		}

		List<String[]> found = new ArrayList<>();
		for (String[] object : objects) {
			String name = object[1].substring(object[1].indexOf('=') + 1);
			if (MQConstants.getIntValue(object[0]) == request.getCommand()
					&& (wanted == null || wanted.equals("*") || wanted.equals(name))) {
				found.add(object);
			}
		}

		List<MQMessage> responses = new ArrayList<>();
		if (found.isEmpty()) {
			MQCFH header = new MQCFH();
			header.setType(MQConstants.MQCFT_RESPONSE);
			header.setCommand(request.getCommand());
			header.setMsgSeqNumber(1);
			header.setControl(MQConstants.MQCFC_LAST);
			if (wanted != null) {
				header.setCompCode(MQConstants.MQCC_FAILED);
				header.setReason(MQConstants.MQRC_UNKNOWN_OBJECT_NAME);
			}
			MQMessage message = new MQMessage();
			header.write(message);
			responses.add(message);
		}
		for (int i = 0; i < found.size(); i++) {
			PCFMessage response = new PCFMessage(MQConstants.MQCFT_RESPONSE, request.getCommand(), i + 1, i == found.size() - 1);
			String[] object = found.get(i);
			for (int w = 1; w < object.length; w++) {
				String[] pair = object[w].split("=", 2);
				int parameter = MQConstants.getIntValue(pair[0]);
				if (pair[1].matches("-?\\d+")) {
					response.addParameter(parameter, Integer.parseInt(pair[1]));
				} else {
					response.addParameter(parameter, pair[1]);
				}
			}
			MQMessage message = new MQMessage();
			response.write(message);
			responses.add(message);
		}
		return responses;
	}

	/** A PCF message's bytes behind their 4-byte length. */
	public static void writeMessage(DataOutputStream out, MQMessage message) throws IOException {
		byte[] bytes = new byte[message.getMessageLength()];
		message.seek(0);
		message.readFully(bytes);
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	public static MQMessage readMessage(DataInputStream in) throws IOException {
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		MQMessage message = new MQMessage();
		message.write(bytes);
		message.seek(0);
		return message;
	}
}
