package com.drarara.stuwork.discipline.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.discipline.entity.DisciplineRelieve;
import com.drarara.stuwork.discipline.vo.DisciplineRelieveVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 记录解除 Mapper 接口
 *
 */
public interface DisciplineRelieveMapper extends BaseMapper<DisciplineRelieve> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param disciplineRelieve
	 * @return
	 */
	List<DisciplineRelieveVO> selectDisciplineRelievePage(IPage page, @Param("query") DisciplineRelieveVO disciplineRelieve);

}
