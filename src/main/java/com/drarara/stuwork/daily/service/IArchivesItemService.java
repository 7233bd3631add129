package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.archives.entity.ArchivesItem;
import com.drarara.stuwork.archives.vo.ArchivesItemVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 每项工作奖惩说明表 服务类
 *
 */
public interface IArchivesItemService extends BasicService<ArchivesItem> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param archivesItem
	 * @return
	 */
	IPage<ArchivesItemVO> selectArchivesItemPage(IPage<ArchivesItemVO> page, ArchivesItemVO archivesItem);

	/**
	 * 批量删除
	 * @param ids
	 * @return
	 */
    R deleteByIds(List<Long> ids);
}
