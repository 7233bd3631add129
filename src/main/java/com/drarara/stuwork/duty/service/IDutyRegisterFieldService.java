/*
 * Service contract for the registration field template: batch saving fields, listing them by
 * example or for editing, removing one by id, changing display order, and reading dictionary
 * entries by code and parent id.
 */
package com.drarara.stuwork.duty.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.duty.entity.DutyRegisterField;
import com.drarara.stuwork.duty.vo.DutyRegisterFieldListVO;
import com.drarara.stuwork.duty.vo.DutyRegisterFieldStaticVO;

import java.util.List;

import org.springblade.system.entity.Dict;

/**
 * 签到注册信息字段模板 服务类
 *
 */
public interface IDutyRegisterFieldService extends IService<DutyRegisterField> {

	/**
	 * Saves every field carried in the list view object in one call.
	 */
	boolean batchSaveRegisterField(DutyRegisterFieldListVO formJson);

	List<DutyRegisterField> getList(DutyRegisterField dutyRegisterField);

	/**
	 * 编辑注册信息时获取所有注册信息字段列表
	 * @return
	 */
	List<DutyRegisterFieldStaticVO> getListForEditing();

	/**
	 * Removes the field with the given id and reports success as a boolean.
	 */
	boolean removeRegisterField(Long id);

	/**
	 * 更改注册信息的显示顺序
	 * @param dutyRegisterField
	 * @return
	 */
	boolean changeFieldOrder(DutyRegisterField dutyRegisterField);

	/**
	 * 更根据字典编码查询字典中的数据
	 * @param dictCode 字典编码
	 * @param parentId 父ID
	 * @return 字典列表
	 */
	List<Dict> selectFromDict(String dictCode, Long parentId);
}
