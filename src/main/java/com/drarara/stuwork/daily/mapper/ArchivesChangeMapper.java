/*
 * Queries archive change records through a paged search filtered by an ArchivesChangeVO, plus an
 * unpaged list for one student.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.archives.entity.ArchivesChange;
import com.drarara.stuwork.archives.vo.ArchivesChangeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 档案变动 Mapper 接口
 *
 */
public interface ArchivesChangeMapper extends BaseMapper<ArchivesChange> {

	/**
	 * 自定义分页
	 */
	List<ArchivesChangeVO> selectArchivesChangePage(IPage page, @Param("query") ArchivesChangeVO archivesChange);
	/**
	 * Not paged, so it returns every row the SQL matches for the given student id.
	 */
	List<ArchivesChangeVO> selectArchivesChangeList(Long studentId);
}
