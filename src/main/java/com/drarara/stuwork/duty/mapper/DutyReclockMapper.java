/*
 * MyBatis-Plus mapper for DutyReclock rows, adding lookups by schedule id, a paged search by year
 * and month, and a single-record query.
 */
package com.drarara.stuwork.duty.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.duty.entity.DutyReclock;
import com.drarara.stuwork.duty.vo.DutyRelockVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 助管补打卡记录表 Mapper 接口
 *
 */
public interface DutyReclockMapper extends BaseMapper<DutyReclock> {

	List<DutyReclock> getWaitReclockRecordByScheduleId(Long id);

	/**
	 * The IPage argument carries paging; year and month are bound by name.
	 */
	List<DutyRelockVO> searchRelockSchedulingList(IPage page,@Param("year") Integer year, @Param("month") Integer month);

	DutyReclock selectAssistantReclockRecord(Long id);
}
