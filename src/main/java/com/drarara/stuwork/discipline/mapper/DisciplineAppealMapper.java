package com.drarara.stuwork.discipline.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.discipline.entity.DisciplineAppeal;
import com.drarara.stuwork.discipline.vo.DisciplineAppealVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 申诉信息 Mapper 接口
 *
 */
public interface DisciplineAppealMapper extends BaseMapper<DisciplineAppeal> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param disciplineAppeal
	 * @return
	 */
	List<DisciplineAppealVO> selectDisciplineAppealPage(IPage page, @Param("query")DisciplineAppealVO disciplineAppeal);

}
