package com.prilevel.snipersdk.data;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 用于接收和发送的Message。
 * 编码方式：首字节低5位为Type，最高位标识Content是否为UTF-8编码（否则为UTF-16LE），其后为Content。
 * <p/>
 * Content中各字段以0x01分隔，null字段编码为0x00。
 */

public class Message {
	public static final Charset UTF_8 = Charset.forName("UTF-8"),
			UTF_16LE = Charset.forName("UTF-16LE");

	private static final Type[] TYPES = Type.values();
	private static final int UTF8_MASK = 0x80, TYPE_MASK = 0x1F;
	private static final char FIELD_SPLIT = '\u0001';
	private static final String FIELD_NULL = "\u0000";

	private Type type;
	private String[] fields = null;
	private int fieldNum = 0;

	public Message() {
		this(Type.UDT);
	}

	public Message(Type type, String... fields) {
		this.type = type;
		add(fields);
	}

	public Type getType() {
		return type;
	}

	public String[] getFields() {
		return fields == null ? new String[0] : Arrays.copyOf(fields, fieldNum);
	}

	public Message add(String... fields) {
		if (fields != null && fields.length > 0) {
			if (this.fields == null) {
				this.fields = fields;
				this.fieldNum = fields.length;
			} else if (fields.length <= this.fields.length - this.fieldNum) {
				System.arraycopy(fields, 0, this.fields, this.fieldNum,
						fields.length);
				this.fieldNum += fields.length;
			} else {
				String[] _fields = new String[this.fieldNum
						+ Math.max(10, fields.length)];
				System.arraycopy(this.fields, 0, _fields, 0, this.fieldNum);
				System.arraycopy(fields, 0, _fields, this.fieldNum,
						fields.length);
				this.fields = _fields;
				this.fieldNum += fields.length;
			}
		}
		return this;
	}

	public Message slice(int fieldNum) {
		this.fieldNum = fieldNum;
		return this;
	}

	public Message slice(Type type, int fieldNum) {
		this.type = type;
		this.fieldNum = fieldNum;
		return this;
	}

	public Message decode(byte[] payload) {
		int typeIndex = payload[0] & TYPE_MASK;
		this.type = TYPES[typeIndex >= TYPES.length ? 0 : typeIndex];
		if (payload.length == 1) {
			this.fields = (payload[0] & UTF8_MASK) == 0 ? new String[0]
					: new String[] { "" };
		} else {
			String content = new String(payload, 1, payload.length - 1,
					(payload[0] & UTF8_MASK) == UTF8_MASK ? UTF_8 : UTF_16LE);
			String[] fields = split(content, FIELD_SPLIT);
			for (int i = fields.length - 1; i >= 0; i--)
				if (FIELD_NULL.equals(fields[i]))
					fields[i] = null;

			this.fields = fields;
		}
		this.fieldNum = fields.length;
		return this;
	}

	public byte[] encode() {
		byte[] buf;
		if (fieldNum == 0) {
			buf = new byte[] { (byte) type.ordinal() };
		} else {
			StringBuilder sb = new StringBuilder(fieldNum * 10);
			// b2: 单字节字符计数，b1: 双字节字符计数
			int b1 = fieldNum - 1, b2 = fieldNum - 1;
			for (int f = 0; f < fieldNum; f++) {
				String field = fields[f];
				if (field == null) {
					b2++;
					sb.append(FIELD_NULL).append(FIELD_SPLIT);
				} else {
					for (int i = 0, n = field.length(); i < n; i++)
						if (field.charAt(i) <= 0xFF)
							b2++;
						else
							b1++;
					sb.append(field).append(FIELD_SPLIT);
				}
			}
			if (sb.length() == 1)
				buf = new byte[] { (byte) (type.ordinal() | UTF8_MASK) };
			else {
				int mask;
				Charset cs;
				if (b2 > b1) {
					mask = UTF8_MASK;
					cs = UTF_8;
				} else {
					mask = 0;
					cs = UTF_16LE;
				}
				byte[] contentBuf = sb.substring(0, sb.length() - 1)
						.getBytes(cs);
				buf = new byte[1 + contentBuf.length];
				buf[0] = (byte) ((type.ordinal() & TYPE_MASK) | mask);
				System.arraycopy(contentBuf, 0, buf, 1, contentBuf.length);
			}
		}
		return buf;
	}

	private static String[] split(String str, char split) {
		if (str == null)
			return null;
		char[] chars = str.toCharArray();
		int n = 1, i;
		for (i = 0; i < chars.length; i++)
			if (chars[i] == split)
				n++;
		String[] parts = new String[n];
		int p;
		for (i = 0, p = 0, n = 0; i < chars.length; i++) {
			if (chars[i] == split) {
				parts[p++] = new String(chars, n, i - n);
				n = i + 1;
			}
		}
		parts[p] = new String(chars, n, chars.length - n);
		return parts;
	}

	public static enum Type {
		// 默认类型
		UDT,
		// 首次激活
		Join,
		// Push消息达到
		Push,
		// 消息到达
		Arrive,
		// 消息展示
		Display,
		// 消息点击
		Click,
		// 服务器错误
		ServFail;
	}
}
