package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ExpertFruit;
import com.drarara.stuwork.training.vo.ExpertFruitVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 专家成果 Mapper 接口
 *
 */
public interface ExpertFruitMapper extends BaseMapper<ExpertFruit> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param expertFruit
	 * @return
	 */
	List<ExpertFruitVO> selectExpertFruitPage(IPage page, @Param("query") ExpertFruitVO expertFruit);

}
