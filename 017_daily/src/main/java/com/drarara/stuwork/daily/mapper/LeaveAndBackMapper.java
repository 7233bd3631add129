package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生请假和返校Mapper 接口
 *
 */
public interface LeaveAndBackMapper extends BaseMapper<LeaveAndBack> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param leaveAndBack
	 * @return
	 */
	List<LeaveAndBackVO> selectLeaveAndBackPage(IPage page, @Param("query") LeaveAndBackDTO leaveAndBack);

	/**
	 * 获取请假和返校信息
	 *
	 * @param id
	 * @return
	 */
	List<LeaveAndBack> getLeaveAndBackList(Long id);
}
