package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ContactParent;
import com.drarara.stuwork.team.excel.template.ContactParentTemplate;
import com.drarara.stuwork.team.vo.ContactParentVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IContactParentService extends BasicService<ContactParent> {

	/**
	 * 获取分页
	 * @param page
	 * @param contactParent
	 * @return
	 */
	IPage<ContactParentVO> selectContactParentPage(IPage<ContactParentVO> page, ContactParentVO contactParent);

	/**
	 * 获取导出模板
	 * @param contactParent
	 * @return
	 */
	List<ContactParentTemplate> getExportData(ContactParentVO contactParent);

}
