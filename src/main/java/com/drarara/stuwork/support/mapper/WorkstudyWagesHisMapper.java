package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyWagesHis;
import com.drarara.stuwork.support.vo.WorkstudyWagesHisVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *  勤工助学工资记录表 Mapper 接口
 *
 */
public interface WorkstudyWagesHisMapper extends BaseMapper<WorkstudyWagesHis> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workstudyWagesHis
	 * @return
	 */
	List<WorkstudyWagesHisVO> selectWorkstudyWagesHisPage(IPage page, @Param("query") WorkstudyWagesHisVO workstudyWagesHis);

}
