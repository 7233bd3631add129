/*
 * Maps a ContactParent entity to a ContactParentVO by property copy. The VO's extra export fields
 * stay unset.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.ContactParent;
import com.drarara.stuwork.team.vo.ContactParentVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class ContactParentWrapper extends BaseEntityWrapper<ContactParent, ContactParentVO>  {

	/**
	 * Each call creates a new instance, and no wrapper is shared between callers.
	 */
	public static ContactParentWrapper build() {
		return new ContactParentWrapper();
 	}

	@Override
	public ContactParentVO entityVO(ContactParent contactParent) {
		// The copy fills only the properties inherited from ContactParent, so keywords, ids and rn
		// come back null.
		ContactParentVO contactParentVO = Objects.requireNonNull(BeanUtil.copy(contactParent, ContactParentVO.class));
		return contactParentVO;
	}

}
