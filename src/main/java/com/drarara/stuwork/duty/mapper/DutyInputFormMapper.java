/*
 * MyBatis-Plus mapper for DutyInputForm rows, with one custom query for filled field values.
 */
package com.drarara.stuwork.duty.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.duty.entity.DutyInputForm;
import com.drarara.stuwork.duty.vo.DutyInputFormVO;

import java.util.List;

/**
 * 排班录入表单表 Mapper 接口
 *
 */
public interface DutyInputFormMapper extends BaseMapper<DutyInputForm> {

	/**
	 * Returns one VO per filled field for the given id.
	 */
	List<DutyInputFormVO> getFilledInputFormFieldValues(Long id);
}
