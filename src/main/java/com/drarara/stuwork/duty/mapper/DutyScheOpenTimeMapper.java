package com.drarara.stuwork.duty.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.duty.entity.DutyScheOpenTime;
import com.drarara.stuwork.duty.vo.DutyScheOpenTimeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 排班开放时间表 Mapper 接口
 *
 */
public interface DutyScheOpenTimeMapper extends BaseMapper<DutyScheOpenTime> {

	/**
	 * 根据条件查询详情
	 * @param query  查询条件
	 * @return DutyScheOpenTime
	 */
	DutyScheOpenTime getDetail(@Param("query") DutyScheOpenTime query);

	/**
	 * 列表
	 * @param query
	 * @return
	 */
	List<DutyScheOpenTime> getList(@Param("query") DutyScheOpenTime query);

	/**
	 * 获取所有预设的开放时间
	 * @return
	 */
    List<Integer> getYearsByScheOpenTimeSetting();

	/**
	 * 在给定的部门中，根据年份和月份，查询出哪个一个没有设置开放时间的部门。
	 * @param scheOpenTime
	 * @return
	 */
	List<DutyScheOpenTimeVO> schedulingsInDeptForAdmin(DutyScheOpenTime scheOpenTime);

	/**
	 * 获取排班登记开放时间维护列表
	 * @param query
	 * @return
	 */
    List<DutyScheOpenTimeVO> getListForMaintence(@Param("query") DutyScheOpenTime query);
}
