/*
 * Manages students' league fee payment records per school year: paged listing, per-id deletion
 * with counts, Excel import help and import, and batch confirmation of payment. The school
 * calendar client's tenant map, from school-year code to display name, converts between the names
 * shown in templates and the codes stored on records. Import and confirmation look up each
 * student's record for a school year, then either update it or build a new one. New records are
 * written before updated ones.
 */
package com.drarara.stuwork.league.service.impl;

import cn.hutool.core.util.StrUtil;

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

import org.apache.commons.lang.StringUtils;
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
 * 学生团籍费缴纳情况 服务实现类
 */
@Service
public class LeaguePayFeeServiceImpl extends BasicServiceImpl<LeaguePayFeeMapper, LeaguePayFee> implements ILeaguePayFeeService {

	/**
	 * Set once through the constructor and used whenever school-year names or codes are needed.
	 */
	private ISchoolCalendarClient schoolCalendarClient;

	@Override
	public IPage<LeaguePayFeeVO> selectLeaguePayFeePage(IPage<LeaguePayFeeVO> page, LeaguePayFeeVO leaguePayFee) {
		if (StrUtil.isNotBlank(leaguePayFee.getQueryKey())) {
			leaguePayFee.setQueryKey("%" + leaguePayFee.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectLeaguePayFeePage(page, leaguePayFee));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Each id is removed separately and tallied. For example, ids 1, 2 and 3 with one failure
		// give 2 deleted and 1 failed. The fixed reason text is appended even when nothing failed.
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			boolean res = this.deleteById(id);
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
		// The yes_no dictionary values fill the isPay column of the help rows.
		List<String> yes_noList = DictCache.getValueList("yes_no");

		List<String> schoolYearList = new ArrayList<>();
		// Without a user or tenant, the school-year list stays empty, so the help list is empty
		// too.
		if (user != null && StringUtils.isNotBlank(user.getTenantId())) {
			R<Map<String, String>> schoolYearMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
			schoolYearList = schoolYearMap.getData().entrySet().stream().map(m -> m.getValue()).collect(Collectors.toList());
		}

		List<LeaguePayFeeTemplate> list = new ArrayList<>();
		// There is one help row per school year, and row i gets the i-th yes_no value when one
		// exists. For example, 5 years and 2 dictionary values give 5 rows, of which only the
		// first 2 carry isPay.
		for(int i = 0; i < schoolYearList.size(); i++){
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

	@Transactional
	@Override
	public boolean importExcel(List<LeaguePayFeeTemplate> successList, BladeUser user) {
		if (successList != null && !successList.isEmpty()) {
			// 获取学年代码，表头仍按学年名称
			Map<String, String> schoolYearMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId()).getData();

			//用于批量插入新保存团籍费缴纳情况
			List<LeaguePayFee> leaguePayFeeList_save = new ArrayList<>();
			//用于批量更新已存在的团籍费缴纳情况
			List<LeaguePayFee> leaguePayFeeList_update = new ArrayList<>();

			// Each row is reverse-mapped from school-year name to code; the school-year map is
			// fetched once per import, before the loop.
			successList.stream().forEach(
				template -> {
					LeaguePayFee entity = new LeaguePayFee();
					entity.setStudentId(template.getStudentId());
					// If the map holds code K with name N and the cell reads N, the entity stores
					// K. A name with no match leaves schoolYear null.
					if (StrUtil.isNotBlank(template.getSchoolYear())) {
						schoolYearMap.entrySet().forEach(m ->
							{
								if (template.getSchoolYear().equals(m.getValue())) {
									entity.setSchoolYear(m.getKey());
								}
							}
						);
					}
					entity.setIsPay(template.getIsPay());

					// An existing record for the same student and school-year code is updated in
					// place; otherwise the new entity gets create audit fields and tenant.
					LeaguePayFee leaguePayFee = this.getOne(Wrappers.<LeaguePayFee>lambdaQuery()
						.eq(LeaguePayFee::getStudentId, entity.getStudentId())
						.eq(LeaguePayFee::getSchoolYear, entity.getSchoolYear()));

					if (leaguePayFee != null) {
						leaguePayFee.setSchoolYear(entity.getSchoolYear());
						leaguePayFee.setIsPay(entity.getIsPay());

						leaguePayFee.setUpdateUser(user.getUserId());
						leaguePayFee.setUpdateTime(DateUtil.now());

						leaguePayFeeList_update.add(leaguePayFee);
					} else {
						entity.setCreateUser(user.getUserId());
						entity.setCreateTime(DateUtil.now());
						entity.setTenantId(user.getTenantId());
						entity.setIsDeleted(0);

						leaguePayFeeList_save.add(entity);
					}
				}
			);
			// The boolean results of both batches are ignored, and true is returned.
			if (CollectionUtil.isNotEmpty(leaguePayFeeList_save)) {
				this.saveBatch(leaguePayFeeList_save);
			}
			if (CollectionUtil.isNotEmpty(leaguePayFeeList_update)) {
				this.updateBatchById(leaguePayFeeList_update);
			}
			return Boolean.TRUE;
		}
		return false;
	}

	@Override
	public LeaguePayFeeVO getPayCondition(LeaguePayFeeVO leaguePayFee) {
		return baseMapper.getPayCondition(leaguePayFee);
	}

	@Override
	public List<Long> getNotPayStudentId(LeaguePayFeeVO leaguePayFee) {
		return baseMapper.getNotPayStudentId(leaguePayFee);
	}

	@Transactional
	@Override
	public boolean batchConfirm(LeaguePayFeeVO leaguePayFee) {
		// Starting from true lets the update batch run even when there was nothing to save.
		boolean isSuccess = true;
		BladeUser user = SecureUtil.getUser();

		// 获取需要设置已缴纳的学生id集合
		List<Long> notPayStudentId = this.getNotPayStudentId(leaguePayFee);
		// When the mapper finds no students to confirm, a ServiceException is thrown instead of
		// returning false.
		if (CollectionUtil.isNotEmpty(notPayStudentId)) {
			// 用于批量插入保存团籍费缴纳情况
			List<LeaguePayFee> leaguePayFeeList_save = new ArrayList<>();
			// 用于批量更新确认已缴纳的团籍费缴纳情况
			List<LeaguePayFee> leaguePayFeeList_update = new ArrayList<>();
			notPayStudentId.forEach(studentId -> {
				// Records are matched on nowSchoolYear, and every matched or new record is set to
				// isPay 1.
				LeaguePayFee query = this.getOne(Wrappers.<LeaguePayFee>lambdaQuery()
					.eq(LeaguePayFee::getStudentId, studentId)
					.eq(LeaguePayFee::getSchoolYear, leaguePayFee.getNowSchoolYear()));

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
				isSuccess = this.saveBatch(leaguePayFeeList_save);
			}
			// If the save batch reports false, the updates are skipped and false is returned.
			if (isSuccess && CollectionUtil.isNotEmpty(leaguePayFeeList_update)) {
				isSuccess = this.updateBatchById(leaguePayFeeList_update);
			}
			return isSuccess;
		} else {
			throw new ServiceException("未获取需要确认的学生");
		}
	}

	public LeaguePayFeeServiceImpl(final ISchoolCalendarClient schoolCalendarClient) {
		this.schoolCalendarClient = schoolCalendarClient;
	}
}
