// Stand-in for MinIO behind blade-core-oss's MinioTemplate: putFile(MultipartFile) stores through LocalOssStore.
package org.springblade.stub.oss;

import lombok.SneakyThrows;
import org.springblade.core.oss.MinioTemplate;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.oss.props.OssProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.multipart.MultipartFile;

@Configuration(proxyBeanMethods = false)
public class LocalOssConfiguration {

	@Bean
	public MinioTemplate minioTemplate(LocalOssStore store) {
		// Only putFile(MultipartFile) is replaced: it writes to local disk, not to a MinIO bucket.
		return new MinioTemplate(null, null, new OssProperties()) {
			@Override
			@SneakyThrows
			public BladeFile putFile(MultipartFile file) {
				return store.put(file);
			}
		};
	}
}
