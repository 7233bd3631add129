/*
 * MyBatis-Plus mapper for DrillApply records, adding a paged filtered list and a per-student,
 * per-school-year number query.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.DrillApply;
import com.drarara.stuwork.daily.vo.DrillApplyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 军训请假 Mapper 接口
 *
 */
public interface DrillApplyMapper extends BaseMapper<DrillApply> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param drillApply
	 * @return
	 */
	List<DrillApplyVO> selectDrillApplyPage(IPage page, @Param("query") DrillApplyVO drillApply);

    /**
     * With two unannotated arguments the statement refers to them as param1 and param2; the
     * Integer result is null if no row comes back.
     */
    Integer selectNumByStudentIdAndSchoolYear(Long studentId,String schoolYear);
}
