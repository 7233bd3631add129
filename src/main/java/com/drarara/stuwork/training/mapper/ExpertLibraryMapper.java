package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ExpertLibrary;
import com.drarara.stuwork.training.vo.ExpertLibraryVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 创新创业专家库 Mapper 接口
 *
 */
public interface ExpertLibraryMapper extends BaseMapper<ExpertLibrary> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param expertLibrary
	 * @return
	 */
	List<ExpertLibraryVO> selectExpertLibraryPage(IPage page, @Param("query") ExpertLibraryVO expertLibrary);


    /**
     * 通过关键字查询专家库
     * @param keyword
     * @param extraKeyword
     * @return
     */
	List<ExpertLibrary> getListByKeyword(String keyword,String extraKeyword);

}
