/*
 * MyBatis-Plus mapper for DutyCheckForm rows, with one custom query for filled field values.
 */
package com.drarara.stuwork.duty.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.duty.entity.DutyCheckForm;
import com.drarara.stuwork.duty.vo.DutyCheckFormVO;

import java.util.List;

/**
 * 排班登记表单表 Mapper 接口
 *
 */
public interface DutyCheckFormMapper extends BaseMapper<DutyCheckForm> {

	/**
	 * Returns one VO per filled field for the given id.
	 */
	List<DutyCheckFormVO> getFilledCheckFormFieldValues(Long id);
}
