package com.drarara.stuwork.discipline.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.discipline.entity.DisciplineHistory;
import com.drarara.stuwork.discipline.vo.DisciplineHistoryVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 操作记录 Mapper 接口
 *
 */
public interface DisciplineHistoryMapper extends BaseMapper<DisciplineHistory> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param disciplineHistory
	 * @return
	 */
	List<DisciplineHistoryVO> selectDisciplineHistoryPage(IPage page, @Param("query")DisciplineHistoryVO disciplineHistory);

}
