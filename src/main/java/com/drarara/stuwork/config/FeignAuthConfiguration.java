/*
 * Configures Feign clients so that outgoing calls carry the blade-auth header of the current
 * servlet request, and so that responses are decoded by a copied Jackson mapper that turns an
 * empty JSON object into null for beans and simple values. The interceptor copies the header only
 * when a request is bound and the template does not already set it. The decoder reads the body
 * once into bytes and tries the tolerant mapper first. On an IOException it hands the same bytes
 * to the Spring decoder chain. String targets and responses without a body go straight to that
 * chain.
 */
package com.drarara.stuwork.config;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.BeanDeserializerBase;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.std.DelegatingDeserializer;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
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
import java.io.IOException;

/**
 * 模块之间的 feign 调用：带上当前请求的令牌；
 * 框架的 JSON 输出把为 null 的对象写成 {}，读回时对象与简单值还原为 null（Map 仍为空 Map）。
 */
@Configuration
public class FeignAuthConfiguration {

	private static final String AUTH_HEADER = "blade-auth";

	@Bean
	public RequestInterceptor bladeAuthRequestInterceptor() {
		return template -> {
			HttpServletRequest request = WebUtil.getRequest();
			// Outside a servlet request thread there is no request, so no header is added.
			String auth = request == null ? null : request.getHeader(AUTH_HEADER);
			if (auth != null && !template.headers().containsKey(AUTH_HEADER)) {
				template.header(AUTH_HEADER, auth);
			}
		};
	}

	@Bean
	public Decoder feignDecoder(ObjectFactory<HttpMessageConverters> messageConverters, ObjectMapper objectMapper) {
		Decoder decoder = new ResponseEntityDecoder(new SpringDecoder(messageConverters));
		// Copies the injected mapper, so registering the module leaves the application-wide mapper
		// unchanged.
		ObjectMapper mapper = objectMapper.copy().registerModule(new SimpleModule().setDeserializerModifier(new EmptyBeanAsNull()));
		return (response, type) -> {
			if (response.body() == null || type == String.class) {
				return decoder.decode(response, type);
			}
			// A response stream can be read only once, so the bytes are kept for the fallback
			// decode.
			byte[] body = Util.toByteArray(response.body().asInputStream());
			try {
				return mapper.readerFor(mapper.constructType(type)).readValue(body);
			} catch (IOException e) {
				// Rebuilds the response around the saved bytes, so the Spring decoder sees the
				// full body.
				return decoder.decode(response.toBuilder().body(body).build(), type);
			}
		};
	}

	/** {} in place of a bean or a simple value (Boolean, String, number) reads as null. */
	private static class EmptyBeanAsNull extends BeanDeserializerModifier {
		@Override
		public JsonDeserializer<?> modifyDeserializer(DeserializationConfig config, BeanDescription description, JsonDeserializer<?> deserializer) {
			return deserializer instanceof BeanDeserializerBase || deserializer instanceof StdScalarDeserializer ? new EmptyAsNull(deserializer) : deserializer;
		}
	}

	private static class EmptyAsNull extends DelegatingDeserializer {
		EmptyAsNull(JsonDeserializer<?> delegate) {
			super(delegate);
		}

		@Override
		protected JsonDeserializer<?> newDelegatingInstance(JsonDeserializer<?> delegate) {
			return new EmptyAsNull(delegate);
		}

		@Override
		public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
			// For {} both tokens are consumed and null is returned. For {"a":1} the parser has
			// moved on to the field name, and the delegate starts from there.
			if (p.currentToken() == JsonToken.START_OBJECT && p.nextToken() == JsonToken.END_OBJECT) {
				return null;
			}
			return super.deserialize(p, ctxt);
		}
	}

}
