/*
 * Manages league fee payment records for each student and school year. It offers paged search,
 * deletion by id with a count summary, an Excel import help list, an import that inserts or
 * updates rows, and a bulk confirmation that marks unpaid students as paid. Both the import and
 * the confirmation look up an existing record by student and school year. Records that are found
 * go into an update list and the rest go into a save list, and new rows are written before updated
 * ones. The school calendar client supplies the tenant's school year map: its keys are the stored
 * years and its values are the labels shown in Excel.
 */
package com.drarara.stuwork.league.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.nacos.common.utils.StringUtils;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.league.entity.LeaguePayFee;
import com.drarara.stuwork.league.excel.template.LeaguePayFeeTemplate;
import com.drarara.stuwork.league.mapper.LeaguePayFeeMapper;
import com.drarara.stuwork.league.service.ILeaguePayFeeService;
import com.drarara.stuwork.league.vo.LeaguePayFeeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 团费缴纳情况 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class LeaguePayFeeServiceImpl extends BasicServiceImpl<LeaguePayFeeMapper, LeaguePayFee> implements ILeaguePayFeeService {

	/**
	 * Remote school calendar client. Its year map is keyed by the stored school year with the
	 * display label as the value; it is used both to list labels and to turn imported labels back
	 * into keys.
	 */
	private ISchoolCalendarClient schoolCalendarClient;

	@Override
	public IPage<LeaguePayFeeVO> selectLeaguePayFeePage(IPage<LeaguePayFeeVO> page, LeaguePayFeeVO leaguePayFee) {
		// Wraps the keyword in % wildcards for a LIKE match, so "abc" becomes "%abc%"; this
		// changes the caller's VO in place.
		if (StrUtil.isNotBlank(leaguePayFee.getQueryKey())) {
			leaguePayFee.setQueryKey("%" + leaguePayFee.getQueryKey() + "%");
		}
		// The mapper uses the page for paging, and the rows it returns become the page's records.
		return page.setRecords(baseMapper.selectLeaguePayFeePage(page, leaguePayFee));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Each id is deleted on its own, so a failed id does not stop the rest; with 3 ids and one
		// failure the message reports 2 and 1.
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}

		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "团费缴纳已被使用，不可删除"));
	}
	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public List<LeaguePayFeeTemplate> getExcelImportHelp() {
		BladeUser user = SecureUtil.getUser();
		// Dictionary values for yes/no, placed one per row beside the school years.
		List<String> yes_noList = DictCache.getValueList("yes_no");
		// 获取学年列表
		List<String> schoolYearList = new ArrayList<>();
		// Without a logged-in user or tenant the year list stays empty, so the help list is empty
		// too.
		if (user != null && StringUtils.isNotBlank(user.getTenantId())) {
			R<Map<String, String>> schoolYearMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
			schoolYearList = schoolYearMap.getData().entrySet().stream().map(m -> m.getValue()).collect(Collectors.toList());
		}
		// 组装excel导入帮助数据
		List<LeaguePayFeeTemplate> list = new ArrayList<>();
		// Builds one row per school year label; the yes/no values fill only the first rows, one
		// for each dictionary entry.
		for (int i = 0; i < schoolYearList.size() ; i++) {
			LeaguePayFeeTemplate template = new LeaguePayFeeTemplate();
			if (i < schoolYearList.size()) {
				template.setSchoolYear(schoolYearList.get(i));
			}
			if (i < yes_noList.size()) {
				template.setIsPay(yes_noList.get(i));
			}
			list.add(template);
		}
		return list;
	}

	@Override
	@Transactional
	public boolean importExcel(List<LeaguePayFeeTemplate> successList, BladeUser user) {
		// Null or empty input returns false before the calendar client is called.
		if (successList == null || successList.isEmpty()) {
			return false;
		}
		// Fetched once for the whole import; every row's label is translated with this same tenant
		// map.
		Map<String, String> schoolYearMap =  schoolCalendarClient.getSchoolYearMap(user.getTenantId()).getData();
		// 获取需要插入数据的List
		List<LeaguePayFee> leaguePayFeeList_save = new ArrayList<>();
		// 获取需要更新数据的List
		List<LeaguePayFee> leaguePayFeeList_update = new ArrayList<>();
		successList.stream().forEach(template ->{
			LeaguePayFee entity = new LeaguePayFee();
			entity.setStudentId(template.getStudentId());
			if (StrUtil.isNotBlank(template.getSchoolYear())) {
				// Reverse lookup by label: the key whose value equals the imported label becomes
				// the stored school year. If no label matches, the year stays null.
				schoolYearMap.entrySet().forEach(m ->{
					if (template.getSchoolYear().equals(m.getValue())) {
						entity.setSchoolYear(m.getKey());
					}
				});
			}
			entity.setIsPay(template.getIsPay());
			// 查询该学生的缴纳团费信息是否已经存在
			LeaguePayFee leaguePayFee = this.getOne(Wrappers.<LeaguePayFee>lambdaQuery().eq(LeaguePayFee::getStudentId, entity.getStudentId()).eq(LeaguePayFee::getSchoolYear, entity.getSchoolYear()));
			// An existing row keeps its id and creation fields; only the year, the paid flag and
			// the update audit fields change.
			if (leaguePayFee != null) {
				leaguePayFee.setSchoolYear(entity.getSchoolYear());
				leaguePayFee.setIsPay(entity.getIsPay());
				leaguePayFee.setUpdateUser(user.getUserId());
				leaguePayFee.setUpdateTime(DateUtil.now());
				leaguePayFeeList_update.add(leaguePayFee);
			} else {
				// A new row gets the creation audit fields, the importing user's tenant and an
				// is-deleted value of 0.
				entity.setCreateUser(user.getUserId());
				entity.setCreateTime(DateUtil.now());
				entity.setTenantId(user.getTenantId());
				entity.setIsDeleted(0);
				leaguePayFeeList_save.add(entity);
			}
		});
		// Inserts run before updates, and both run inside this method's transaction.
		if (CollectionUtil.isNotEmpty(leaguePayFeeList_save)) {
			saveBatch(leaguePayFeeList_save);
		}
		if (CollectionUtil.isNotEmpty(leaguePayFeeList_update)) {
			updateBatchById(leaguePayFeeList_update);
		}
		// The batch results are not inspected, so true only means the input was non-empty.
		return true;
	}

	@Override
	public LeaguePayFeeVO getPayCondition(LeaguePayFeeVO leaguePayFee) {
		return baseMapper.getPayCondition(leaguePayFee);
	}

	@Override
	public List<Long> getNotPayStudentId(LeaguePayFeeVO leaguePayFee) {
		return baseMapper.getNotPayStudentId(leaguePayFee);
	}

	@Override
	@Transactional
	public boolean batchConfirm(LeaguePayFeeVO leaguePayFee) {
		boolean isSuccess = true;
		BladeUser user = SecureUtil.getUser();
		// 获取没有缴纳团费的学生List
		List<Long> notPayStudentId = this.getNotPayStudentId(leaguePayFee);
		if (CollectionUtil.isNotEmpty(notPayStudentId)) {
			List<LeaguePayFee> leaguePayFeeList_save = new ArrayList<>();
			List<LeaguePayFee> leaguePayFeeList_update = new ArrayList<>();
			// Each unpaid student is matched against nowSchoolYear. An existing record is switched
			// to paid "1"; otherwise a new paid record is built for that year.
			notPayStudentId.forEach(studentId ->{
				LeaguePayFee query = this.getOne(Wrappers.<LeaguePayFee>lambdaQuery().eq(LeaguePayFee::getStudentId, studentId).eq(LeaguePayFee::getSchoolYear, leaguePayFee.getNowSchoolYear()));
				if (query != null) {
					query.setIsPay("1");
					query.setUpdateUser(user.getUserId());
					query.setUpdateTime(DateUtil.now());
					leaguePayFeeList_update.add(query);
				} else {
					LeaguePayFee entity = new LeaguePayFee();
					entity.setSchoolYear(leaguePayFee.getNowSchoolYear());
					entity.setStudentId(studentId);
					entity.setIsPay("1");
					entity.setCreateUser(user.getUserId());
					entity.setCreateTime(DateUtil.now());
					entity.setTenantId(user.getTenantId());
					entity.setIsDeleted(0);
					leaguePayFeeList_save.add(entity);
				}
			});
			if (CollectionUtil.isNotEmpty(leaguePayFeeList_save)) {
				isSuccess = saveBatch(leaguePayFeeList_save);
			}
			// Updates run only if the insert batch succeeded, and the result of the last batch
			// that ran is returned.
			if (isSuccess && CollectionUtil.isNotEmpty(leaguePayFeeList_update)) {
				isSuccess = updateBatchById(leaguePayFeeList_update);
			}
		} else {
			// An empty unpaid list is raised as an error instead of returning false.
			throw new ServiceException("未获取需要确认的学生");
		}
		return isSuccess;
	}
}
