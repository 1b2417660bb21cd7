package com.s1.lib.plugin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 插件调用的结果: 状态 + 任意消息 (String, JsonObject, Map, boolean, bean ...).
 */
public class PluginResult {

	/**
	 * 结果状态. WAIT、CREATED_ORDER、TOKEN_EXPIRED 是支付库 (com.privebex) 的状态:
	 * 等服务器回调、订单已创建、令牌过期.
	 */
	public static enum Status {
		OK, ERROR, CANCEL, TOKEN_EXIPRED, WAIT, CREATED_ORDER, TOKEN_EXPIRED
	}

	/** getMessageType: 消息是 JSON 对象 */
	public static final int MESSAGE_TYPE_JSON = 2;

	private final Status status;
	/**
	 * Not final, because setRawMessage can replace it after construction.
	 */
	private Object message;

	public PluginResult(Status status) {
		this(status, null);
	}

	public PluginResult(Status status, Object message) {
		this.status = status;
		this.message = message;
	}

	/**
	 * 把一个对象包成 OK 结果.
	 */
	public static PluginResult from(Object object) {
		return new PluginResult(Status.OK, object);
	}

	public Status getStatus() {
		return status;
	}

	/**
	 * 消息的文字形式 (JsonObject 为其 JSON 文本); 没有消息时为 null.
	 */
	public String getMessage() {
		return message == null ? null : message.toString();
	}

	public Object getRawMessage() {
		return message;
	}

	public void setRawMessage(Object message) {
		this.message = message;
	}

	/**
	 * @return MESSAGE_TYPE_JSON 为 JSON 对象, 1 为其他消息, 0 为没有消息
	 */
	public int getMessageType() {
		// A JsonObject gives 2. Any other non-null message, including other JsonElements such as
		// arrays, gives 1.
		if (message instanceof JsonObject) {
			return MESSAGE_TYPE_JSON;
		}
		return message == null ? 0 : 1;
	}

	/**
	 * boolean 消息取其值; 其余按状态是否为 OK.
	 */
	public boolean asBoolean() {
		if (message instanceof Boolean) {
			return ((Boolean) message).booleanValue();
		}
		// Without a Boolean message, OK gives true and every other status gives false; for
		// example, CANCEL gives false.
		return status == Status.OK;
	}

	/**
	 * 消息的文字; 没有消息时为状态名的小写 ("ok", "error", "cancel" ...).
	 */
	public String asStringWithClear() {
		if (message == null) {
			// For example, CANCEL with no message gives "cancel".
			return status == null ? null : status.name().toLowerCase();
		}
		return message.toString();
	}

	/**
	 * 把消息转成 clazz 的对象: 已是该类型则直接返回, JSON 文本或 JsonElement 按 Gson 解析,
	 * 其他对象 (如另一个 bean, Map) 经 Gson 按字段名转换.
	 */
	public <T> T asObject(Class<T> clazz) {
		if (message == null) {
			return null;
		}
		// A message already of that type is returned itself, not converted.
		if (clazz.isInstance(message)) {
			return clazz.cast(message);
		}
		Gson gson = new Gson();
		if (message instanceof String) {
			// A String message must be JSON text for clazz; for example, {"id":3} gives a bean
			// with id 3.
			return gson.fromJson((String) message, clazz);
		}
		if (message instanceof JsonElement) {
			return gson.fromJson((JsonElement) message, clazz);
		}
		// Round trip through a JSON tree: fields match by name, and unmatched ones keep their
		// defaults.
		return gson.fromJson(gson.toJsonTree(message), clazz);
	}
}
