/*
 * Service for archive direction records: paged search with a wildcard-wrapped key, deletion one id
 * at a time with counts, an Excel import template built from three business dictionaries, and
 * conversion of parsed template rows into direction rows. For each row whose isHave is "1",
 * importExcel first updates that student's ArchivesStudent status. It then saves all built rows in
 * one batch.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.archives.entity.ArchivesDirection;
import com.drarara.stuwork.archives.vo.ArchivesDirectionVO;
import com.drarara.stuwork.daily.entity.ArchivesStudent;
import com.drarara.stuwork.daily.excel.template.ArchivesDirectionTemplate;
import com.drarara.stuwork.daily.mapper.ArchivesDirectionMapper;
import com.drarara.stuwork.daily.service.IArchivesDirectionService;
import com.drarara.stuwork.daily.service.IArchivesStudentService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 档案管理去向表 服务实现类
 */
@Service
public class ArchivesDirectionServiceImpl extends BasicServiceImpl<ArchivesDirectionMapper, ArchivesDirection> implements IArchivesDirectionService {

	@Override
	public IPage<ArchivesDirectionVO> selectArchivesDirectionPage(IPage<ArchivesDirectionVO> page, ArchivesDirectionVO archivesDirection) {
		if (StrUtil.isNotBlank(archivesDirection.getQueryKey())) {
			// The key is wrapped in % wildcards, so "张" becomes "%张%"; the VO passed in is changed
			// in place before it reaches the mapper.
			archivesDirection.setQueryKey('%' + archivesDirection.getQueryKey() + '%');
		}
		return page.setRecords(baseMapper.selectArchivesDirectionPage(page, archivesDirection));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		//逐个删除
		for (Long id : ids) {
			// Each id is removed separately, so a failed id does not stop the rest of the loop.
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "档案管理去向表已被使用，不可删除"));
	}

	@Override
	public List<ArchivesDirectionTemplate> getExcelImportHelp() {
		List<String> takeOutProof = DictBizCache.getValueList("archives_take_out_proof");
		List<String> takeOutWay = DictBizCache.getValueList("archives_take_out_way");
		List<String> archivesStudentStatus = DictBizCache.getValueList("archives_student_status");
		// Sorting the three sizes puts the largest last; for example, sizes 3, 5, 2 become [2,3,5]
		// and give 5 template rows.
		int[] arr = {takeOutProof.size(), takeOutWay.size(), archivesStudentStatus.size()};
		Arrays.sort(arr);
		//取各字典项数量的最大值作为行数
		int max = arr[arr.length - 1];
		//设置导入模板数据
		List<ArchivesDirectionTemplate> templates = new ArrayList<>(max);
		// Row i takes the i-th value of each dictionary while that list still has one, so each
		// dictionary fills one column and shorter lists leave later fields unset; if all three are
		// empty, no rows are built.
		for (int i = 0; i < max; i++) {
			ArchivesDirectionTemplate template = new ArchivesDirectionTemplate();
			// Only the first row carries the sample student number, name, date and custom take-out
			// text.
			if (i < 1) {
				template.setStudentNo("例：20200202");
				template.setStudentName("例：张三");
				template.setPostDate("例：2020/02/02");
				template.setTakeOutWayName("提档方式选择‘自定义提档方式’时,例：学生处");
			}
			if (i < takeOutProof.size()) {
				template.setTakeOutProof(takeOutProof.get(i));
			}
			if (i < archivesStudentStatus.size()) {
				template.setStatus(archivesStudentStatus.get(i));
			}
			if (i < takeOutWay.size()) {
				template.setTakeOutWay(takeOutWay.get(i));
			}
			templates.add(template);
		}
		return templates;
	}

	@Override
	public boolean importExcel(List<ArchivesDirectionTemplate> successList, BladeUser user) {

		List<ArchivesDirection> list = new ArrayList<>();
		if (successList != null && !successList.isEmpty()) {
			// The student archive service is fetched from the Spring context when the import runs.
			IArchivesStudentService archivesStudentService = SpringUtil.getBean(IArchivesStudentService.class);
			list = successList.stream().map(
				tem -> {
					//档案在系统中，同步更新学生档案状态
					if ("1".equals(tem.getIsHave())) {
						// Runs one update per row with isHave "1". It sets status, update time and
						// update user on the ArchivesStudent rows that match the row's studentId.
						// These updates happen inside the map step, before the batch save below.
						archivesStudentService.update(Wrappers.<ArchivesStudent> lambdaUpdate()
							.set(ArchivesStudent::getStatus, tem.getStatus())
							.set(BasicEntity::getUpdateTime, DateUtil.now())
							.set(BasicEntity::getUpdateUser, user.getUserId())
							.eq(ArchivesStudent::getStudentId, tem.getStudentId()));
					}
					ArchivesDirection archivesDirection = new ArchivesDirection();
					archivesDirection.setExpress(tem.getExpress());
					archivesDirection.setExpressNumber(tem.getExpressNumber());
					archivesDirection.setMoveIntoPlace(tem.getMoveIntoPlace());
					// A null postDate stays null; otherwise it is parsed with the pattern
					// yyyy/MM/dd, the same form the template sample shows.
					archivesDirection.setPostDate(tem.getPostDate() != null ? DateUtil.parse(tem.getPostDate(), "yyyy/MM/dd") : null);
					archivesDirection.setStudentId(tem.getStudentId());
					archivesDirection.setTakeOutProof(tem.getTakeOutProof());
					archivesDirection.setTakeOutWay(tem.getTakeOutWay());
					archivesDirection.setStatus(tem.getStatus());
					// Tenant, creator and creation time come from the importing user and the
					// current time for every row.
					archivesDirection.setTenantId(user.getTenantId());
					archivesDirection.setCreateTime(DateUtil.now());
					archivesDirection.setCreateUser(user.getUserId());
					return archivesDirection;
				}
			).collect(Collectors.toList());
		}
		// With null or empty input the list stays empty; otherwise the new rows carry no id, so
		// the batch inserts them.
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
		return this.removeById(id);
	}
}
