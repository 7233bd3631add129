/*
 * Service for archive read records: paged search with a wildcard-wrapped key, deletion one id at a
 * time with counts, an Excel import template built from the enabled archive items, and conversion
 * of parsed template rows into read rows saved in one batch. It also returns a role name that the
 * mapper looks up by the given gh value.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.archives.entity.ArchivesItem;
import com.drarara.stuwork.archives.entity.ArchivesRead;
import com.drarara.stuwork.archives.vo.ArchivesReadVO;
import com.drarara.stuwork.daily.excel.template.ArchivesReadTemplate;
import com.drarara.stuwork.daily.mapper.ArchivesReadMapper;
import com.drarara.stuwork.daily.service.IArchivesItemService;
import com.drarara.stuwork.daily.service.IArchivesReadService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 档案管理借阅表 服务实现类
 */
@Service
public class ArchivesReadServiceImpl extends BasicServiceImpl<ArchivesReadMapper, ArchivesRead> implements IArchivesReadService {

	@Override
	public IPage<ArchivesReadVO> selectArchivesReadPage(IPage<ArchivesReadVO> page, ArchivesReadVO archivesRead) {
		if (StrUtil.isNotBlank(archivesRead.getQueryKey())) {
			// The key is wrapped in % wildcards in place on the caller's VO before the mapper gets
			// it.
			archivesRead.setQueryKey('%' + archivesRead.getQueryKey() + '%');
		}
		return page.setRecords(baseMapper.selectArchivesReadPage(page, archivesRead));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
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
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "档案管理借阅表已被使用，不可删除"));
	}

	@Override
	public List<ArchivesReadTemplate> getExcelImportHelp() {
		// The archive item service is fetched from the Spring context at call time.
		IArchivesItemService archivesitemService = SpringUtil.getBean(IArchivesItemService.class);
		//查询启用的档案类别
		List<ArchivesItem> list = archivesitemService.list(Wrappers.<ArchivesItem> lambdaQuery()
			.eq(ArchivesItem::getIsEnable, "1"));
		//按档案类别生成导入模板示例数据
		List<ArchivesReadTemplate> readTemplates = new ArrayList<>();
		// Builds one template row per enabled item, each with the same sample values plus that
		// item's name; with no enabled items, the result is an empty list.
		if (list != null && !list.isEmpty()) {
			readTemplates = list.stream().map(
				arch -> {
					ArchivesReadTemplate readTemplate = new ArchivesReadTemplate();
					readTemplate.setStudentNo("例：20200202");
					readTemplate.setReadUser("例：张三/学工处");
					readTemplate.setReadDate("例：2020-02-02 02:02");
					readTemplate.setArchivesName(arch.getArchivesName());
					return readTemplate;
				}
			).collect(Collectors.toList());
		}
		return readTemplates;
	}

	@Override
	public boolean importExcel(List<ArchivesReadTemplate> successList, BladeUser user) {
		List<ArchivesRead> list = new ArrayList<>();
		if (successList != null && !successList.isEmpty()) {
			// Each row keeps only archivesId, readDate and readUser, plus tenant, creator and
			// creation time taken from the user; other template fields such as studentNo are not
			// copied.
			list = successList.stream().map(
				temp -> {
					ArchivesRead archivesRead = new ArchivesRead();
					archivesRead.setTenantId(user.getTenantId());
					archivesRead.setCreateUser(user.getUserId());
					archivesRead.setCreateTime(DateUtil.now());
					archivesRead.setArchivesId(temp.getArchivesId());
					// readDate is parsed with the pattern yyyy-MM-dd.
					archivesRead.setReadDate(DateUtil.parse(temp.getReadDate(), "yyyy-MM-dd"));
					archivesRead.setReadUser(temp.getReadUser());
					return archivesRead;
				}
			).collect(Collectors.toList());
		}
		// The new rows carry no id, so the batch inserts them; null or empty input leaves the list
		// empty.
		return this.saveOrUpdateBatch(list);
	}

	/**
	 * 根据ID删除
	 *
	 * @param id ID
	 * @return 成功/失败
	 */
	@Transactional
	boolean deleteById(Long id) {
		// Returns false when no row was removed, and deleteByIds counts that as a failure.
		return this.removeById(id);
	}

	@Override
	public String getRoleName(String gh) {
		// Passes gh to the mapper and returns its role name as is.
		return baseMapper.getRoleName(gh);
	}
}
