package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.archives.entity.ArchivesItem;
import com.drarara.stuwork.archives.vo.ArchivesItemVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 档案资料 Mapper 接口
 *
 */
public interface ArchivesItemMapper extends BaseMapper<ArchivesItem> {

	/**
	 * 自定义分页
	 */
	List<ArchivesItemVO> selectArchivesItemPage(IPage page, @Param("query") ArchivesItemVO archivesItem);

}
