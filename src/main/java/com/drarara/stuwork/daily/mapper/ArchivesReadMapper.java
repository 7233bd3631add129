/*
 * Queries archive read records through a paged VO filter, and looks up a role name by its alias.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.archives.entity.ArchivesRead;
import com.drarara.stuwork.archives.vo.ArchivesReadVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 档案查阅 Mapper 接口
 *
 */
public interface ArchivesReadMapper extends BaseMapper<ArchivesRead> {

	/**
	 * 自定义分页
	 */
	List<ArchivesReadVO> selectArchivesReadPage(IPage page, @Param("query") ArchivesReadVO archivesLend);

	/**
	 * Returns a single String, so MyBatis throws if the SQL yields more than one row and returns
	 * null if it yields none.
	 */
	String getRoleName(String roleAlias);
}
