/*
 * Manages league member records and keeps the student's politics code in the student service in
 * step with them. Lookups and paging share one mapper query, and the page call first wraps the
 * search key for a LIKE match. Saving writes the member, defaulting its two flags on insert, then
 * fetches the student remotely and writes the new politics code back. Other actions batch-update
 * push-excellent fields for chosen members, mark a class's league branch as submitted, and build
 * import help rows from dictionaries. The Excel import updates members already stored for a
 * student and inserts the rest.
 */
package com.drarara.stuwork.league.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.league.entity.LeagueMember;
import com.drarara.stuwork.league.entity.LeagueOrganization;
import com.drarara.stuwork.league.excel.template.LeagueMemberTemplate;
import com.drarara.stuwork.league.mapper.LeagueMemberMapper;
import com.drarara.stuwork.league.service.ILeagueMemberService;
import com.drarara.stuwork.league.service.ILeagueOrganizationService;
import com.drarara.stuwork.league.vo.LeagueMemberVO;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 团员管理服务实现类
 *
 */
@Service
public class LeagueMemberServiceImpl extends BasicServiceImpl<LeagueMemberMapper, LeagueMember> implements ILeagueMemberService {
	/**
	 * Remote student client used to read a student and write back its politics code after saves
	 * and imports.
	 */
	private IStudentClient studentClient;
	/**
	 * Branch service, used only by checkSubmit to find and mark a branch.
	 */
	private ILeagueOrganizationService leagueOrganizationService;

	public LeagueMemberServiceImpl(IStudentClient studentClient, ILeagueOrganizationService leagueOrganizationService) {
		this.studentClient = studentClient;
		this.leagueOrganizationService = leagueOrganizationService;
	}

	@Override
	public LeagueMemberVO detail(LeagueMemberVO leagueMember) {
		// A null page runs the paging query without limits; only the first match is returned, or
		// null when there is none.
		List<LeagueMemberVO> leagueMemberVOList = baseMapper.selectLeagueMemberPage(null, leagueMember);
		// 获取第一个实体
		LeagueMemberVO leagueMemberVO = null;
		if (leagueMemberVOList != null && !leagueMemberVOList.isEmpty()) {
			leagueMemberVO = leagueMemberVOList.get(0);
		}
		return leagueMemberVO;
	}

	@Override
	public IPage<LeagueMemberVO> selectLeagueMemberPage(IPage<LeagueMemberVO> page, LeagueMemberVO leagueMember) {
		if (StrUtil.isNotBlank(leagueMember.getQueryKey())) {
			// Blank keys are left unchanged; otherwise "abc" becomes "%abc%". The caller's VO is
			// modified.
			leagueMember.setQueryKey("%" + leagueMember.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectLeagueMemberPage(page, leagueMember));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;

		// 删除各个信息
		for (Long id : ids) {
			// Each id is tried separately; deleteById only removes the member row, so a failure
			// here means removeById returned false.
			boolean res = deleteById(id);
			if (res) {
				// 成功
				cntSuccess++;
			} else {
				// 失败
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "团员管理已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}

	@Transactional
	@Override
	public boolean saveOrUpdateLeagueMember(LeagueMemberVO leagueMemberVO) {
		// 复制实体
		LeagueMember leagueMember = BeanUtil.copy(leagueMemberVO, LeagueMember.class);

		// When the copy yields null, nothing is written and false is returned.
		if (leagueMember == null) {
			return false;
		}

		boolean isSuccess;
		// 实体id为空则执行 保存操作
		if (Func.isEmpty(leagueMember.getId())) {
			// Both flags default to "0" only on insert; an update keeps what the VO sends.
			if (StringUtil.isBlank(leagueMember.getIsPushExcellent())) {
				leagueMember.setIsPushExcellent("0");
			}
			if (StrUtil.isBlank(leagueMember.getIsTransferOut())) {
				leagueMember.setIsTransferOut("0");
			}
			isSuccess = save(leagueMember);
		} else {
			// 实体id不为空则执行 更新操作
			isSuccess = updateById(leagueMember);
		}

		// 成功更新/保存团员信息，且传过来的学生id不为空，则修改学生政治面貌
		if (isSuccess && Func.isNotEmpty(leagueMemberVO.getStudentId())) {
			// The student update uses the VO's student id and politics code. A failed or missing
			// response throws, while a null student leaves isSuccess as the member write result.
			R<Student> r = studentClient.getBaseStudentById(leagueMemberVO.getStudentId().toString());
			if (r == null || !r.isSuccess()) {
				throw new ServiceException("学生信息获取失败");
			}
			Student student = r.getData();
			if (student != null) {
				student.setPoliticsCode(leagueMemberVO.getPoliticsCode());
				// The result now reflects the remote student update, not the member save.
				isSuccess = studentClient.updateById(student).isSuccess();
			}
		}
		return isSuccess;
	}

	@Override
	public boolean pushExcellent(LeagueMemberVO leagueMember) {
		BladeUser currentUser = SecureUtil.getUser();
		// 判断是否选择需要推优的学生
		if (StringUtil.isNotBlank(leagueMember.getIds()) && !Func.toLongList(leagueMember.getIds()).isEmpty()) {
			List<Long> ids = Func.toLongList(leagueMember.getIds());
			List<LeagueMember> leagueMemberList = listByIds(ids);
			// 判断获取列表是否正常
			if (leagueMemberList != null && !leagueMemberList.isEmpty()) {
				// 修改团员信息实体
				leagueMemberList.forEach(vo -> {
					// Every selected member gets the same flag and time from the request, plus the
					// current user and time as updater.
					vo.setIsPushExcellent(leagueMember.getIsPushExcellent());
					vo.setPushExcellentTime(leagueMember.getPushExcellentTime());
					vo.setUpdateUser(currentUser.getUserId());
					vo.setUpdateTime(DateUtil.now());
				});
				return updateBatchById(leagueMemberList);
			}
			// Reached when none of the ids match a stored member.
			throw new ServiceException("团员信息获取失败");
		}
		throw new ServiceException("请选择需要推优的学生");
	}

	@Override
	public boolean checkSubmit(LeagueMemberVO leagueMember) {
		// 初始化团支部 query
		LambdaQueryWrapper<LeagueOrganization> qw = Wrappers.<LeagueOrganization>lambdaQuery()
				.eq(LeagueOrganization::getOrganizationId, leagueMember.getClassId());
		// The branch is looked up by an organizationId equal to the member's classId. Setting
		// state "1" marks it submitted, and a missing branch throws.
		LeagueOrganization leagueOrganization = leagueOrganizationService.getOne(qw);
		// 判断团支部是否存在
		if (leagueOrganization != null) {
			// 成功标识为已提交
			leagueOrganization.setState("1");
			return leagueOrganizationService.updateById(leagueOrganization);
		}

		throw new ServiceException("团支部信息获取失败");
	}

	@Override
	public List<LeagueMemberTemplate> getLeagueMemberExcelImportHelp() {
		// 获取字典表（政治面貌、推优、发展对象申请）
		List<String> politics_codeList = DictCache.getValueList("politics_code");
		List<String> yes_noList = DictCache.getValueList("yes_no");
		// The fixed have/have-not choices fill both the card and the application columns.
		List<String> isHaveList = new ArrayList<>();
		isHaveList.add("有");
		isHaveList.add("无");

		List<LeagueMemberTemplate> list = new ArrayList<>();
		// One row is built per politics code value, and the yes/no and have lists fill only the
		// first rows: with 6 codes and 2 yes/no values, rows 3 to 6 leave those columns empty.
		for(int i=0;i<politics_codeList.size();i++){
			LeagueMemberTemplate template = new LeagueMemberTemplate();
			// Only the first row shows the date pattern for the two date columns.
			if(i==0){
				template.setJoinTime("yyyy/MM/dd");
				template.setPushExcellentTime("yyyy/MM/dd");
			}
			if(i<politics_codeList.size()){
				template.setPoliticsCode(politics_codeList.get(i));
			}
			if(i<yes_noList.size()){
				template.setIsPushExcellent(yes_noList.get(i));
			}
			if(i<isHaveList.size()){
				template.setIsHaveCard(isHaveList.get(i));
			}
			if(i<isHaveList.size()){
				template.setIsHaveApplication(isHaveList.get(i));
			}
			list.add(template);
		}
		return list;
	}

	@Override
	@Transactional
	public boolean importExcel(List<LeagueMemberTemplate> successList, BladeUser user) {
		if (successList != null && !successList.isEmpty()) {
			// 初始化修改列表
			List<LeagueMember> leagueMemberList_save = new ArrayList<>();
			List<LeagueMember> leagueMemberList_update = new ArrayList<>();
			List<Student> studentList_update = new ArrayList<>();
			successList.stream().forEach(template -> {
				LeagueMember entity = new LeagueMember();
				entity.setStudentId(template.getStudentId());//学生id
				if (StrUtil.isNotBlank(template.getJoinTime())) {
					// Dates go through convertOneDate before being parsed with yyyy/MM/dd; blank
					// cells leave the date null.
					String dataStr = ValidAndConvertUtils.convertOneDate(template.getJoinTime());
					entity.setJoinTime(DateUtil.parse(dataStr, "yyyy/MM/dd"));
				}
				entity.setMemberNumber(template.getMemberNumber());
				entity.setIsHaveCard(template.getIsHaveCard());
				entity.setIsHaveApplication(template.getIsHaveApplication());
				entity.setIsPushExcellent(template.getIsPushExcellent());
				if (StrUtil.isNotBlank(template.getPushExcellentTime())) {
					String dataStr = ValidAndConvertUtils.convertOneDate(template.getPushExcellentTime());
					entity.setPushExcellentTime(DateUtil.parse(dataStr, "yyyy/MM/dd"));
				}

				// 根据学生id获取学生信息
				R<Student> r = studentClient.getBaseStudentById(template.getStudentId().toString());
				if (r != null && r.isSuccess()) {
					Student student = r.getData();
					// A student is queued only when the politics code differs, which avoids
					// needless remote writes.
					if (student != null && !template.getPoliticsCode().equals(student.getPoliticsCode())){
						student.setPoliticsCode(template.getPoliticsCode());
						student.setUpdateUser(user.getUserId());
						student.setUpdateTime(DateUtil.now());
						studentList_update.add(student);
					}
				}

				// Existing members are matched by student id. A match keeps its id, tenant and
				// transfer flag and takes the row's dates, number and flags, while a new row gets
				// creator, tenant, deletion and transfer defaults.
				LeagueMember leagueMember = this.getOne(Wrappers.<LeagueMember>lambdaQuery().eq(LeagueMember::getStudentId, template.getStudentId()));
				// 非第一次导入则存在有相同学生id的数据，则进行修改操作
				if (leagueMember != null) {
					leagueMember.setJoinTime(entity.getJoinTime());
					leagueMember.setMemberNumber(entity.getMemberNumber());
					leagueMember.setIsHaveCard(entity.getIsHaveCard());
					leagueMember.setIsHaveApplication(entity.getIsHaveApplication());
					leagueMember.setIsPushExcellent(entity.getIsPushExcellent());
					leagueMember.setPushExcellentTime(entity.getPushExcellentTime());
					leagueMember.setUpdateUser(user.getUserId());
					leagueMember.setUpdateTime(DateUtil.now());
					leagueMemberList_update.add(leagueMember);
				} else { // 第一次导入则不存在学生id数据，则进行保存操作
					entity.setCreateUser(user.getUserId());
					entity.setCreateTime(DateUtil.now());
					entity.setTenantId(user.getTenantId());
					entity.setIsDeleted(0);
					entity.setIsTransferOut("0");
					// 添加到保存列表
					leagueMemberList_save.add(entity);
				}
			});

			// 执行 saveBatch
			if (CollectionUtil.isNotEmpty(leagueMemberList_save)) {
				// Writes wait until every row is read, then inserts, updates and remote student
				// updates run in that order. The remote results are not checked, and the method
				// returns true for any non-empty list.
				this.saveBatch(leagueMemberList_save);
			}

			// 执行 updateBatchById
			if (CollectionUtil.isNotEmpty(leagueMemberList_update)) {
				this.updateBatchById(leagueMemberList_update);
			}

			// 执行 完善学生政治面貌
			if (CollectionUtil.isNotEmpty(studentList_update)) {
				studentList_update.forEach(vo -> {
					studentClient.updateById(vo);
				});
			}
			return Boolean.TRUE;
		}
		return false;
	}

	@Override
	public List<LeagueMemberVO> getList(LeagueMemberVO leagueMember) {
		// Unpaged list straight from the mapper, with the VO as the filter.
		return baseMapper.getList(leagueMember);
	}

}
