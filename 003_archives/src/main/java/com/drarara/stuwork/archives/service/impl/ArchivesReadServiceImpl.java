/*
 * Service for read records. It pages searches with a wildcard key, deletes records per id with
 * success and failure counts, builds sample rows for the Excel import from the enabled archive
 * items, and turns imported template rows into entities that are saved in one batch. Each imported
 * row is stamped with the caller's tenant and user id and with the current time.
 */
package com.drarara.stuwork.archives.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.archives.entity.ArchivesItem;
import com.drarara.stuwork.archives.entity.ArchivesRead;
import com.drarara.stuwork.archives.excel.template.ArchivesReadTemplate;
import com.drarara.stuwork.archives.mapper.ArchivesReadMapper;
import com.drarara.stuwork.archives.service.IArchivesItemService;
import com.drarara.stuwork.archives.service.IArchivesReadService;
import com.drarara.stuwork.archives.vo.ArchivesReadVO;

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
 * 业务实现类
 *
 * 档案借阅表
 *
 */
@Service
public class ArchivesReadServiceImpl extends BasicServiceImpl<ArchivesReadMapper, ArchivesRead> implements IArchivesReadService {

	@Override
	public IPage<ArchivesReadVO> selectArchivesReadPage(IPage<ArchivesReadVO> page, ArchivesReadVO archivesRead) {
		// A non-blank key becomes "%key%" so the mapper can do a contains-match; the caller's VO
		// is modified in place.
		if (StrUtil.isNotBlank(archivesRead.getQueryKey())) {
			archivesRead.setQueryKey("%" + archivesRead.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectArchivesReadPage(page, archivesRead));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Ids are deleted one by one, so a failure is counted instead of ending the loop.
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			}else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail,"档案管理借阅表已被使用，不可删除"));
	}

	@Override
	public List<ArchivesReadTemplate> getExcelImportHelp(){
		// 获取档案选项表
		IArchivesItemService archivesitemService = SpringUtil.getBean(IArchivesItemService.class);
		// Only items whose isEnable is "1" produce a sample row.
		List<ArchivesItem> list = archivesitemService.list(Wrappers.<ArchivesItem>lambdaQuery().eq(ArchivesItem::getIsEnable,"1"));

		List<ArchivesReadTemplate> readTemplates = new ArrayList<>();
		if (list != null && !list.isEmpty()){
			// 构造出参
			readTemplates = list.stream().map(arch -> {
				ArchivesReadTemplate readTemplate = new ArchivesReadTemplate();
				readTemplate.setStudentNo("例：20200202");
				readTemplate.setReadUser("例：张三/学工处");
				readTemplate.setReadDate("例：2020-02-02 02:02");
				readTemplate.setArchivesName(arch.getArchivesName());
				return readTemplate;
			}).collect(Collectors.toList());
		}
		return readTemplates;
	}

	@Override
	public boolean importExcel(List<ArchivesReadTemplate> successList, BladeUser user) {
		List<ArchivesRead> list = new ArrayList<>();
		// 构造数据实体集合
		if (successList != null && !successList.isEmpty()){
			// successList is taken to be already validated. archivesId and readUser are copied
			// straight from the template, and readDate is parsed with the pattern yyyy-MM-dd.
			list = successList.stream().map(temp -> {
				ArchivesRead archivesRead = new ArchivesRead();
				archivesRead.setTenantId(user.getTenantId());
				archivesRead.setCreateUser(user.getUserId());
				archivesRead.setCreateTime(DateUtil.now());

				archivesRead.setArchivesId(temp.getArchivesId());
				archivesRead.setReadDate(DateUtil.parse(temp.getReadDate(),"yyyy-MM-dd"));
				archivesRead.setReadUser(temp.getReadUser());
				return archivesRead;
			}).collect(Collectors.toList());
		}

		// When successList is null or empty, an empty list is passed on; the result is whatever
		// saveOrUpdateBatch returns.
		return saveOrUpdateBatch(list);
	}

	@Transactional
	boolean deleteById(Long id){
		return removeById(id);
	}
}
