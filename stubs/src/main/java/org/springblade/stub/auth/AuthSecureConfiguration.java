// Stand-in for the sign-in service's part of the framework's secure setup: turns the token check on and leaves sign-in, API docs, internal feign calls and the outside servers' stand-ins open.
package org.springblade.stub.auth;

import org.springblade.core.secure.registry.SecureRegistry;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AuthSecureConfiguration {

	@Bean
	public SecureRegistry secureRegistry() {
		SecureRegistry secureRegistry = new SecureRegistry();
		secureRegistry.setEnabled(true);
		secureRegistry.excludePathPatterns(TokenEndpoint.TOKEN_PATH);
		secureRegistry.excludePathPatterns("/doc.html", "/webjars/**", "/swagger-resources/**", "/v3/api-docs/**", "/favicon.ico");
		// feign calls between the modules of this process (also from worker threads that carry no token)
		secureRegistry.excludePathPatterns("/client/**");
		// the outside servers' stand-ins answering in this process
		secureRegistry.excludePathPatterns("/v1/process/**", "/v1/draft/**", "/v1/openApi/**", "/v1/runTimeTask/**",
			"/v1/stuwork/process/**", "/v1/stuwork/draft/**", "/api/jsonws/**", "/api/portal/**", "/oss/endpoint/**", "/eams/**", "/jyxy/**");
		return secureRegistry;
	}
}
