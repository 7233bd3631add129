package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.archives.entity.ArchivesChange;
import com.drarara.stuwork.archives.vo.ArchivesChangeVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 档案变更记录表 服务类
 *
 */
public interface IArchivesChangeService extends BasicService<ArchivesChange> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param archivesChange
	 * @return
	 */
	IPage<ArchivesChangeVO> selectArchivesChangePage(IPage<ArchivesChangeVO> page, ArchivesChangeVO archivesChange);

	/**
	 * 批量删除
	 * @param ids
	 * @return
	 */
    R deleteByIds(List<Long> ids);

	/**
	 * 档案变更加分
	 * @param archivesId 档案Id
	 * @param changeType 变更模块
	 * @param score      变更分数
	 * @return
	 */
	boolean noteArchivesAddChange(Long archivesId,Integer changeType,Integer score);

	/**
	 * 档案变更减分
	 * @param archivesId 档案Id
	 * @param changeType 变更模块
	 * @param score      变更分数
	 * @return
	 */
	boolean noteArchivesSubstractChange(Long archivesId,Integer changeType,Integer score);

	/**
	 * 查询档案为变更按日期序列
	 * @param studentId 学生id
	 * @return
	 */
	Map<Date,List<ArchivesChangeVO>> selectArchivesChangeList(Long studentId);
}
