/*
 * Queries archive lending records, either through a paged VO filter or by a list of ids.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.archives.entity.ArchivesLend;
import com.drarara.stuwork.archives.vo.ArchivesLendVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 档案借阅 Mapper 接口
 *
 */
public interface ArchivesLendMapper extends BaseMapper<ArchivesLend> {

	/**
	 * 自定义分页
	 */
	List<ArchivesLendVO> selectArchivesLendPage(IPage page, @Param("query") ArchivesLendVO archivesLend);
	/**
	 * Unpaged and driven by the id list, so the result size depends on that list and the SQL.
	 */
	List<ArchivesLendVO> getArchivesLendList(List<Long> ids);
}
