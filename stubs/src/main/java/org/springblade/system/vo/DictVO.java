// Stand-in for the framework's system service API: dictionary view object.
package org.springblade.system.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.system.entity.Dict;

@Data
@EqualsAndHashCode(callSuper = true)
public class DictVO extends Dict {
	private static final long serialVersionUID = 1L;
}
