/*
 * A random UUID with its hyphens stripped, giving 32 hexadecimal characters.
 */
package com.rensaTo.core.utils;

import java.util.UUID;

public class IdGenerator {
	/**
	 * 生成32位主键
	 */
	public static String nextId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
