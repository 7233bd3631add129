/*
 * Declarative Feign client that uploads one file to the blade-resource service as a multipart POST
 * and returns the stored file wrapped in R<BladeFile>.
 */
package com.drarara.stuwork.duty.feign;

import feign.codec.Encoder;
import feign.form.spring.SpringFormEncoder;

import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * oss 接口
 */
@FeignClient(contextId = "ossEndpoint", value = "blade-resource", configuration = OssEndpoint.MultipartSupportConfig.class)
public interface OssEndpoint {
	/**
	 * 上传文件
	 * @param file
	 * @return
	 */
	@PostMapping(value = "/oss/endpoint/put-file",consumes = "multipart/form-data")
	R<BladeFile> putFile(@RequestPart("file") MultipartFile file);

	/**
	 * Attached only through the FeignClient configuration attribute, so its SpringFormEncoder
	 * encodes this client's requests, letting the MultipartFile go out as a form part.
	 */
	class MultipartSupportConfig {

		@Bean
		public Encoder feignFormEncoder() {
			return new SpringFormEncoder();
		}

	}
}
