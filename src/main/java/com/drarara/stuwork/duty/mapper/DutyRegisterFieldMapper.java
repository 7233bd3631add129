/*
 * MyBatis-Plus mapper for DutyRegisterField rows, adding filtered listing, editing lists, order
 * shifting, auto-field removal and dictionary lookup.
 */
package com.drarara.stuwork.duty.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.duty.entity.DutyRegisterField;
import com.drarara.stuwork.duty.vo.DutyRegisterFieldStaticVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.system.entity.Dict;

/**
 * 排班字段表 Mapper 接口
 *
 */
public interface DutyRegisterFieldMapper extends BaseMapper<DutyRegisterField> {

    /**
     * The filter entity is bound as query, so the mapping reads its properties under that prefix.
     */
    List<DutyRegisterField> getList(@Param("query") DutyRegisterField dutyRegisterField);

	/**
	 * 删除需要更新的自动填写字段值
	 */
    void batchRemoveAutoField();
	/**
	 * 列表
	 */
	List<DutyRegisterFieldStaticVO> getListForEditing(@Param("fieldId") Long fieldId);

	/**
	 * 修改比自己之后的搜索顺序
	 */
	void modifyBelowOrder(DutyRegisterField dutyRegisterField);

	List<Dict> selectFromDict(String code,Long parentDict);
}
