/*
 * Jackson serializer that ignores the value it is given and always writes an empty JSON string, so
 * wherever it is applied the output is "".
 */
package com.drarara.basedata.config;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * 空值序列化：null 写为空字符串，与 ToStringSerializer 写出的字符串同类型
 */
public class BaseDataNullJsonSerializer extends JsonSerializer<Object> {

	@Override
	public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
		gen.writeString("");
	}
}
