package com.drarara.stuwork.config;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import feign.RequestInterceptor;
import feign.Util;
import feign.codec.Decoder;
import org.springblade.core.tool.utils.WebUtil;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.ResponseEntityDecoder;
import org.springframework.cloud.openfeign.support.SpringDecoder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import javax.servlet.http.HttpServletRequest;
import java.util.Iterator;
import java.util.Map;

/**
 * 模块之间的 feign 调用：带上当前请求的令牌；
 * 框架的 JSON 输出把空对象写成 {}，读回时还原为 null。
 */
@Configuration
public class FeignAuthConfiguration {

	private static final String AUTH_HEADER = "blade-auth";

	@Bean
	public RequestInterceptor bladeAuthRequestInterceptor() {
		return template -> {
			HttpServletRequest request = WebUtil.getRequest();
			String auth = request == null ? null : request.getHeader(AUTH_HEADER);
			if (auth != null && !template.headers().containsKey(AUTH_HEADER)) {
				template.header(AUTH_HEADER, auth);
			}
		};
	}

	@Bean
	public Decoder feignDecoder(ObjectFactory<HttpMessageConverters> messageConverters, ObjectMapper objectMapper) {
		Decoder decoder = new ResponseEntityDecoder(new SpringDecoder(messageConverters));
		return (response, type) -> {
			if (response.body() == null || type == String.class) {
				return decoder.decode(response, type);
			}
			byte[] body = Util.toByteArray(response.body().asInputStream());
			JsonNode tree;
			try {
				tree = objectMapper.readTree(body);
			} catch (Exception e) {
				return decoder.decode(response.toBuilder().body(body).build(), type);
			}
			return objectMapper.readerFor(objectMapper.constructType(type)).readValue(emptyObjectsToNull(tree));
		};
	}

	private static JsonNode emptyObjectsToNull(JsonNode node) {
		if (node instanceof ObjectNode) {
			if (node.isEmpty()) {
				return NullNode.getInstance();
			}
			Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
			while (fields.hasNext()) {
				Map.Entry<String, JsonNode> field = fields.next();
				field.setValue(emptyObjectsToNull(field.getValue()));
			}
		} else if (node instanceof ArrayNode) {
			ArrayNode array = (ArrayNode) node;
			for (int i = 0; i < array.size(); i++) {
				array.set(i, emptyObjectsToNull(array.get(i)));
			}
		}
		return node;
	}

}
