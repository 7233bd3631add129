/*
 * Mapper for ContactParent records with a paged VO search and an export query, both reading
 * filters from the object bound as query.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ContactParent;
import com.drarara.stuwork.team.vo.ContactParentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ContactParentMapper extends BaseMapper<ContactParent> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param contactParent
	 * @return
	 */
	List<ContactParentVO> selectContactParentPage(IPage page, @Param("query") ContactParentVO contactParent);


	/**
	 * Takes the same filter as the paged search but no page, so it returns every matching row.
	 */
	List<ContactParentVO> getExportData(@Param("query") ContactParentVO contactParent);

}
