// Stand-in for SpringBlade's BasicService (not served on Maven Central at 3.7.1).
package org.springblade.core.mp.basic;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface BasicService<T> extends IService<T> {

	/**
	 * Marks the rows with these ids as deleted (is_deleted = 1).
	 */
	boolean deleteLogic(List<Long> ids);
}
