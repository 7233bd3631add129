package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.archives.entity.ArchivesDirection;
import com.drarara.stuwork.archives.vo.ArchivesDirectionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 档案目录 Mapper 接口
 *
 */
public interface ArchivesDirectionMapper extends BaseMapper<ArchivesDirection> {

	/**
	 * 自定义分页
	 */
	List<ArchivesDirectionVO> selectArchivesDirectionPage(IPage page, @Param("query") ArchivesDirectionVO archivesDirection);

}
