package com.drarara.stuwork.duty.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.duty.entity.BaseAreas;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 校区信息表 Mapper 接口
 *
 */
public interface BaseAreasMapper extends BaseMapper<BaseAreas> {

	/**
	 * The Java argument deptid is bound to the mapping under the name deptId.
	 */
	List<BaseAreas> selectAreasByDeptId(@Param("deptId") Long deptid);
}
