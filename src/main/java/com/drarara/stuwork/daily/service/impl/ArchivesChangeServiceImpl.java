/*
 * Service for archive change records: it pages change rows through the mapper, deletes rows one id
 * at a time and reports counts, writes one new change row per add or subtract event, and groups a
 * student's change rows by creation time. Writes go through the inherited save and removeById of
 * BasicServiceImpl.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.archives.entity.ArchivesChange;
import com.drarara.stuwork.archives.vo.ArchivesChangeVO;
import com.drarara.stuwork.daily.mapper.ArchivesChangeMapper;
import com.drarara.stuwork.daily.service.IArchivesChangeService;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 档案管理材料更新记录表 服务实现类
 */
@Service
public class ArchivesChangeServiceImpl extends BasicServiceImpl<ArchivesChangeMapper, ArchivesChange> implements IArchivesChangeService {

	@Override
	public IPage<ArchivesChangeVO> selectArchivesChangePage(IPage<ArchivesChangeVO> page, ArchivesChangeVO archivesChange) {
		return page.setRecords(baseMapper.selectArchivesChangePage(page, archivesChange));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Counts stay local to the call; for example, ids [1,2,3] where id 2 is not removed give
		// 删除2条，失败1条.
		int cntSuccess = 0;
		int cntFail = 0;
		//逐个删除
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// The reply is always a success; the fixed note in parentheses is added whatever the
		// counts are.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "档案材料更新记录表已被使用，不可删除"));
	}

	@Override
	public boolean noteArchivesAddChange(Long archivesId, Integer changeNum, Integer changeResult) {
		ArchivesChange archivesChange = new ArchivesChange();
		archivesChange.setArchivesId(archivesId);
		archivesChange.setChangeNum(changeNum);
		// Mode "1" is written here and mode "2" in noteArchivesSubstractChange; the two methods
		// are otherwise the same.
		archivesChange.setOperationMode("1");
		archivesChange.setOperationResult(changeResult);
		return save(archivesChange);
	}

	@Override
	public boolean noteArchivesSubstractChange(Long archivesId, Integer changeNum, Integer changeResult) {
		ArchivesChange archivesChange = new ArchivesChange();
		archivesChange.setArchivesId(archivesId);
		archivesChange.setChangeNum(changeNum);
		archivesChange.setOperationMode("2");
		archivesChange.setOperationResult(changeResult);
		return save(archivesChange);
	}

	@Override
	public Map<Date, List<ArchivesChangeVO>> selectArchivesChangeList(Long studentId) {
		List<ArchivesChangeVO> list = baseMapper.selectArchivesChangeList(studentId);
		// A null or empty query result gives null, not an empty map, so callers must check for
		// null.
		if (list == null || list.isEmpty()) {
			return null;
		}
		// LinkedHashMap keeps groups in the order their first row came from the mapper, and rows
		// with equal createTime share a list; for example, rows a, b, c at times T1, T1, T2 give
		// {T1:[a,b], T2:[c]}.
		return list.stream().collect(
			Collectors.groupingBy(l -> l.getCreateTime(), LinkedHashMap::new, Collectors.toList())
		);
	}

	/**
	 * 根据ID删除
	 *
	 * @param id ID
	 * @return 成功/失败
	 */
	@Transactional
	boolean deleteById(Long id) {
		return this.removeById(id);
	}
}
