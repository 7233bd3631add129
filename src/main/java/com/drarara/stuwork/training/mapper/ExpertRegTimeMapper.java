package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ExpertRegTime;
import com.drarara.stuwork.training.vo.ExpertRegTimeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 重新登记时间 Mapper 接口
 *
 */
public interface ExpertRegTimeMapper extends BaseMapper<ExpertRegTime> {

	/**
	 * 自定义分页
	 * @param page
	 * @param expertRegTimeVO
	 * @return
	 */
	List<ExpertRegTimeVO> selectExpertRegTimePage(IPage page, @Param("query") ExpertRegTimeVO expertRegTimeVO);

}
