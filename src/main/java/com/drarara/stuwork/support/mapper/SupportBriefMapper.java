/*
 * Declares the MyBatis-Plus mapper for generated support briefs, adding a paged VO query and an
 * unpaged list to BaseMapper's CRUD.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SupportBrief;
import com.drarara.stuwork.support.vo.SupportBriefVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 资助简报生成 Mapper 接口
 */
public interface SupportBriefMapper extends BaseMapper<SupportBrief> {

	/**
	 * 自定义分页
	 *
	 * @param page         分页对象
	 * @param supportBrief 资助简报生成
	 * @return list
	 */
	List<SupportBriefVO> selectSupportBriefPage(IPage page, @Param("query") SupportBriefVO supportBrief);

	/**
	 * Filters with the entity type rather than the VO used for paging, yet returns VOs, all
	 * matching rows at once.
	 */
	List<SupportBriefVO> getList(@Param("query") SupportBrief supportBrief);

}
