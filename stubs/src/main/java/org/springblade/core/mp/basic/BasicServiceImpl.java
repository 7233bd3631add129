// Stand-in for SpringBlade's BasicServiceImpl (not served on Maven Central at 3.7.1).
package org.springblade.core.mp.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.WebUtil;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Fills the audit columns the callers leave empty: creator, creation time, not-deleted flag and
 * tenant on insert; updater and update time on update.
 */
public class BasicServiceImpl<M extends BaseMapper<T>, T extends BasicEntity> extends ServiceImpl<M, T> implements BasicService<T> {

	@Override
	public boolean save(T entity) {
		fillInsert(entity, currentUser());
		return super.save(entity);
	}

	@Override
	public boolean saveBatch(Collection<T> entityList, int batchSize) {
		BladeUser user = currentUser();
		entityList.forEach(entity -> fillInsert(entity, user));
		return super.saveBatch(entityList, batchSize);
	}

	@Override
	public boolean updateById(T entity) {
		BladeUser user = currentUser();
		if (user != null) {
			entity.setUpdateUser(user.getUserId());
		}
		entity.setUpdateTime(new Date());
		return super.updateById(entity);
	}

	@Override
	public boolean deleteLogic(List<Long> ids) {
		return removeByIds(ids);
	}

	private static void fillInsert(BasicEntity entity, BladeUser user) {
		if (entity.getCreateUser() == null && user != null) {
			entity.setCreateUser(user.getUserId());
		}
		if (entity.getCreateTime() == null) {
			entity.setCreateTime(new Date());
		}
		if (entity.getIsDeleted() == null) {
			entity.setIsDeleted(0);
		}
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(entity);
		if (user != null && bean.isWritableProperty("tenantId") && bean.getPropertyValue("tenantId") == null) {
			bean.setPropertyValue("tenantId", user.getTenantId());
		}
	}

	private static BladeUser currentUser() {
		return WebUtil.getRequest() == null ? null : AuthUtil.getUser();
	}
}
