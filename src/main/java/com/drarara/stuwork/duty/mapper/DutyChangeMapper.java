package com.drarara.stuwork.duty.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.duty.entity.DutyChange;
import com.drarara.stuwork.duty.entity.DutyScheduling;
import com.drarara.stuwork.duty.vo.DutyChangeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 助管换班记录表 Mapper 接口
 *
 */
public interface DutyChangeMapper extends BaseMapper<DutyChange> {

	/**
	 * 获取排班等待换班的记录
	 * @param scheduleId
	 * @return
	 */
    List<DutyChange> getWaitChangeRecordByScheduleId(Long scheduleId);

	/**
	 * 搜索换班排班列表
	 * @param page 分页对象
	 * @param year  查询年份
	 * @param month  查询月份
	 * @return
	 */
	List<DutyChangeVO> searchChangeSchedulingList(IPage page, @Param("year") Integer year, @Param("month") Integer month);

	/**
	 * 查询个人换班排班详情
	 * @param dutyScheduling
	 * @return
	 */
	List<DutyChangeVO> searchPersonalChangeSchedulingDetail(DutyScheduling dutyScheduling);

	/**
	 * 查询助管换班申请记录里的排班安排信息
	 * @param id 助管换班记录ID
	 * @return
	 */
	DutyChangeVO getAssistantChangeRecord(Long id);
}
