/*
 * Manages students' party-joining records. Each record owns detail rows that tie a join-stage date
 * to the record's id. Paging wraps the search key for a LIKE match, and deletion removes a
 * record's details before the record itself, one id at a time, reporting the counts. Saving
 * rejects a second record for the same student, writes the record, then stamps and saves or
 * updates each supplied detail against its id. The import help builds template rows from calendar
 * school years and dictionary terms, and the Excel import turns each filled join-day column into a
 * detail row that shares a pre-generated record id.
 */
package com.drarara.stuwork.league.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.league.entity.JoinParty;
import com.drarara.stuwork.league.entity.JoinPartyDetail;
import com.drarara.stuwork.league.excel.template.JoinPartyTemplate;
import com.drarara.stuwork.league.mapper.JoinPartyMapper;
import com.drarara.stuwork.league.service.IJoinPartyDetailService;
import com.drarara.stuwork.league.service.IJoinPartyService;
import com.drarara.stuwork.league.vo.JoinPartyVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 入党管理服务实现类
 *
 */
@Service
public class JoinPartyServiceImpl extends BasicServiceImpl<JoinPartyMapper, JoinParty> implements IJoinPartyService {
	/**
	 * Detail service used to count, remove and save the rows linked to a record through their join
	 * party id.
	 */
	private IJoinPartyDetailService joinPartyDetailService;

	/**
	 * Remote calendar client, asked only for the tenant's school years when building import help
	 * rows.
	 */
	private ISchoolCalendarClient schoolCalendarClient;

	public JoinPartyServiceImpl(IJoinPartyDetailService joinPartyDetailService,
								ISchoolCalendarClient schoolCalendarClient) {
		this.joinPartyDetailService = joinPartyDetailService;
		this.schoolCalendarClient = schoolCalendarClient;
	}

	@Override
	public IPage<JoinPartyVO> selectJoinPartyPage(IPage<JoinPartyVO> page, JoinPartyVO joinParty) {
		// Blank keys are left as they are; otherwise the key is wrapped for a contains match, so
		// "abc" becomes "%abc%". The caller's VO is changed in place.
		if (StrUtil.isNotBlank(joinParty.getQueryKey())) {
			joinParty.setQueryKey("%" + joinParty.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectJoinPartyPage(page, joinParty));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Each id is deleted on its own, so a failing id does not stop the rest; both counts go
		// into the returned message.
		int cntSuccess = 0;
		int cntFail = 0;

		// 删除各个信息
		for (Long id : ids) {
			boolean res = deleteById(id);
			if(res) {
				// 成功
				cntSuccess++;
			} else {
				// 失败
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "入党管理已被使用，不可删除"));
	}

	/**
	 * 根据 id 删除实体
	 * @param id 实体id
	 * @return true:删除成功，false:删除失败
	 */
	@Transactional
	boolean deleteById(Long id) {
		// Starts true so that a record with no details goes straight to its own removal.
		boolean isSuccess = true;
		// 判断实体中是否存在
		int count = joinPartyDetailService.count(Wrappers.<JoinPartyDetail>lambdaQuery().eq(JoinPartyDetail::getJoinPartyId, id));
		// 存在则删除
		if (count > 0) {
			isSuccess = joinPartyDetailService.remove(Wrappers.<JoinPartyDetail>lambdaQuery().eq(JoinPartyDetail::getJoinPartyId, id));
		}
		// 删除之前删除关联信息成功则删除 实体
		if (isSuccess) {
			// The record is removed only once its details are gone, so a failed detail removal
			// leaves the record in place and counts as a failure.
			isSuccess = removeById(id);
		}
		return isSuccess;
	}

	@Transactional
	@Override
	public boolean saveOrUpdateJoinParty(JoinPartyVO joinPartyVO) {
		BladeUser user = SecureUtil.getUser();
		JoinParty joinParty = BeanUtil.copy(joinPartyVO, JoinParty.class);

		boolean isSuccess;
		// 实体id为空则执行 保存操作
		if (Func.isEmpty(joinPartyVO.getId())) {
			// On insert, any existing record for the same student blocks the save.
			int count = this.count(Wrappers.<JoinParty>lambdaQuery().eq(JoinParty::getStudentId, joinParty.getStudentId()));
			if (count > 0) {
				throw new ServiceException("该生已存在,不能重复添加");
			}
			isSuccess = save(joinParty);
		} else {
			// 实体id不为空则执行 更新操作
			int count = this.count(Wrappers.<JoinParty>lambdaQuery()
				.eq(JoinParty::getStudentId, joinParty.getStudentId())
				.ne(BasicEntity::getId, joinParty.getId()));
			// On update the record's own id is excluded, so saving it again with the same student
			// passes, while moving it to a student who already has a record fails.
			if (count > 0) {
				throw new ServiceException("该生已存在,不能重复添加");
			}
			isSuccess = updateById(joinParty);
		}

		// 保存/更新成功 则执行以下语句
		if (isSuccess) {
			// Details are written only after the record write succeeds, since each one takes its
			// joinPartyId from joinParty after that write.
			List<JoinPartyDetail> joinPartyDetailList = joinPartyVO.getJoinPartyDetailList();
			if (CollectionUtil.isNotEmpty(joinPartyDetailList)) {
				for (JoinPartyDetail vo : joinPartyDetailList) {
					vo.setJoinPartyId(joinParty.getId());
					vo.setRegisterTime(new Date());
					vo.setRegisterUser(user.getUserId());
					vo.setIsDeleted(0);
					// 关联模块id为空则执行 保存操作
					if (Func.isEmpty(vo.getId())) {
						// isSuccess is overwritten for each detail, so the returned value shows
						// the record write and the last detail write only.
						isSuccess = joinPartyDetailService.save(vo);
					} else {
						// 关联模块id不为空则执行 更新操作
						isSuccess = joinPartyDetailService.updateById(vo);
					}
				}
			}
		}
		return isSuccess;
	}

	@Override
	public List<JoinPartyTemplate> getExcelImportHelp() {
		BladeUser user = SecureUtil.getUser();
		// 获取字典表（学期）
		List<String> school_termList = DictCache.getValueList("school_term");

		// Stays empty when there is no user or tenant, so the rows then carry only terms.
		List<String> schoolYearList = new ArrayList<>();
		// 获取学年信息
		if (user != null && StringUtils.isNotBlank(user.getTenantId())) {
			R<Map<String, String>> schoolYearMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
			schoolYearList = schoolYearMap.getData().entrySet().stream().map(m -> m.getValue()).collect(Collectors.toList());
		}

		// Sorting the two sizes puts the larger last, so the row count is the longer list: with 4
		// years and 2 terms, 4 rows are built, and rows 3 and 4 have no term.
		int[] arrayTemp = {schoolYearList.size(), school_termList.size()};
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length - 1];

		List<JoinPartyTemplate> list = new ArrayList<>();

		for (int i = 0; i < max; i++) {
			JoinPartyTemplate template = new JoinPartyTemplate();
			// Only the first row shows the date pattern for the five join-day columns, the same
			// pattern the import parses.
			if (i == 0) {
				template.setJoinDay_1("yyyy/MM/dd");
				template.setJoinDay_2("yyyy/MM/dd");
				template.setJoinDay_3("yyyy/MM/dd");
				template.setJoinDay_4("yyyy/MM/dd");
				template.setJoinDay_5("yyyy/MM/dd");
			}
			if (i < schoolYearList.size()) {
				template.setSchoolYear(schoolYearList.get(i));
			}
			if (i < school_termList.size()) {
				template.setSchoolTerm(school_termList.get(i));
			}

			list.add(template);
		}
		return list;
	}

	@Override
	@Transactional
	public boolean importExcel(List<JoinPartyTemplate> successList, BladeUser user) {
		if (successList != null && !successList.isEmpty()) {
			successList.stream().forEach(template -> {
				JoinParty entity = new JoinParty();
				// The id is generated before saving so each detail row can carry it as joinPartyId
				// before the record is stored.
				Long Id = IdWorker.getId();
				entity.setId(Id);
				List<JoinPartyDetail> joinPartyDetailList = new ArrayList<>();
				entity.setStudentId(template.getStudentId());//学生id
				entity.setSchoolYear(template.getSchoolYear());//学年
				entity.setSchoolTerm(template.getSchoolTerm());//学期
				// The record's state ends as the number of the last filled column, and each detail
				// takes the state set just before it: with days 1 and 3 filled, the record gets
				// "3" and its details "1" and "3".
				if(StrUtil.isNotBlank(template.getJoinDay_1())) {
					entity.setJoinPartyState("1");
					joinPartyDetailList.add(getJoinPartyDetail(user, template.getJoinDay_1(),entity));
				}
				if(StrUtil.isNotBlank(template.getJoinDay_2())) {
					entity.setJoinPartyState("2");
					joinPartyDetailList.add(getJoinPartyDetail(user, template.getJoinDay_2(),entity));
				}
				if(StrUtil.isNotBlank(template.getJoinDay_3())) {
					entity.setJoinPartyState("3");
					joinPartyDetailList.add(getJoinPartyDetail(user, template.getJoinDay_3(),entity));
				}
				if(StrUtil.isNotBlank(template.getJoinDay_4())) {
					entity.setJoinPartyState("4");
					joinPartyDetailList.add(getJoinPartyDetail(user, template.getJoinDay_4(),entity));
				}
				if(StrUtil.isNotBlank(template.getJoinDay_5())) {
					entity.setJoinPartyState("5");
					joinPartyDetailList.add(getJoinPartyDetail(user, template.getJoinDay_5(),entity));
				}
				entity.setCreateUser(user.getUserId());
				entity.setCreateTime(DateUtil.now());
				entity.setTenantId(user.getTenantId());
				entity.setIsDeleted(0);

				// Details are batch-saved only if the record save returned true; the method
				// returns true for any non-empty list whatever these results are.
				boolean save = this.save(entity);//保存入党管理
				if(save && CollectionUtil.isNotEmpty(joinPartyDetailList)) {
					joinPartyDetailService.saveBatch(joinPartyDetailList);//批量保存入党管理详细
				}
			});
			return Boolean.TRUE;
		}
		return false;
	}

	/**
	 * Builds one detail row from a record. It copies the record's id, current state, year and
	 * term, parses joinDay with the yyyy/MM/dd pattern, and stamps the registering user and the
	 * current time.
	 */
	public JoinPartyDetail getJoinPartyDetail(BladeUser user, String joinDay,JoinParty joinParty){
    	JoinPartyDetail joinPartyDetail = new JoinPartyDetail();
    	joinPartyDetail.setJoinPartyId(joinParty.getId());
		joinPartyDetail.setJoinPartyState(joinParty.getJoinPartyState());
		joinPartyDetail.setJoinDay(DateUtil.parse(joinDay, "yyyy/MM/dd"));
		joinPartyDetail.setSchoolYear(joinParty.getSchoolYear());
		joinPartyDetail.setSchoolTerm(joinParty.getSchoolTerm());
		joinPartyDetail.setRegisterUser(user.getUserId());
		joinPartyDetail.setRegisterTime(new Date());
		joinPartyDetail.setIsDeleted(0);
		return joinPartyDetail;
	}
}
