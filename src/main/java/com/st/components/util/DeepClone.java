package com.st.components.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.log4j.Logger;

/**
 * Deep copy of a Serializable object graph, made by serializing it in memory and reading it back.
 */
public class DeepClone {
	static final Logger log = Logger.getLogger(DeepClone.class.getName());

	private DeepClone() {
	}

	/**
	 * @return a deep copy of the object, null if it cannot be serialized
	 */
	public static Object copy(Object original) {
		// Every object in the graph must be Serializable; a NotSerializableException is an
		// IOException and gives null.
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(original);
			// Closed before toByteArray so that all buffered data is in the array.
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			Object copy = in.readObject();
			in.close();
			return copy;
		} catch (IOException | ClassNotFoundException e) {
			log.error("Cannot copy " + original + ": " + e);
			return null;
		}
	}
}
