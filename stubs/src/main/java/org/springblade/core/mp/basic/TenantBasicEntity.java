// Stand-in for SpringBlade's TenantBasicEntity (not served on Maven Central at 3.7.1).
package org.springblade.core.mp.basic;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TenantBasicEntity extends BasicEntity {

	private static final long serialVersionUID = 1L;

	private String tenantId;
}
