/*
 * Exercises the per-user lists (favourites, guest contacts, invoice headers, credit cards and
 * feedback) as the seeded company account. Before each test the cookie is cleared, a favourites
 * call is shown to fail, and the account logs on, so each later call depends on that session. For
 * favourites and contacts the test adds an item, finds it, removes it, and checks that a second
 * removal fails. Invoice headers are added, listed and deleted, while cards and feedback are only
 * added.
 */
package com.torleno.zshotel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.model.ContactModel;
import com.torleno.zshotel.model.CreditCardModel;
import com.torleno.zshotel.model.FeedbackModel;
import com.torleno.zshotel.model.InvoiceInfoModel;
import com.torleno.zshotel.model.LogonModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites, guests, invoice headers, credit cards and feedback for a logged-on user. */
@RunWith(RobolectricTestRunner.class)
public class UserListsApiTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void logOn() throws Exception {
        TestServer.startLoggedOut();
        assertFalse(UserFavService.getFavoriteList(1, 100, ctx).Successed); // not logged on yet
        LogonModel logon = new LogonModel();
        logon.UserName = "13800000001";
        logon.Password = "company123";
        assertTrue(AccountController.logon(logon).Successed);
    }

    @Test
    public void favourites() {
        // Add, check and remove all take the same two arguments; after removal isFavorite reports
        // false and a second removal fails.
        assertTrue(UserFavService.addFavorite(4002, 0, ctx).Successed);
        assertTrue(UserFavService.isFavorite(4002, 0, ctx).IsMyFav);
        assertTrue(UserFavService.getFavoriteList(1, 100, ctx).Hotels.stream().anyMatch(h -> h.id == 4002));
        assertTrue(UserFavService.removeFavorite(4002, 0, ctx).Successed);
        assertFalse(UserFavService.isFavorite(4002, 0, ctx).IsMyFav);
        assertFalse(UserFavService.removeFavorite(4002, 0, ctx).Successed);
    }

    @Test
    public void guestsInvoicesCardsAndFeedback() {
        ContactModel.ContactItemModel guest = new ContactModel().new ContactItemModel();
        guest.RealName = "王芳";
        guest.Mobile = "13700000000";
        assertTrue(ContactRepository.createContact(guest, ctx).Successed);
        // The server assigns the contact's Id, so the test looks it up by name on page 1 of the
        // list, and get() fails the test if it is missing.
        ContactModel.ContactItemModel saved = ContactRepository.listContacts(1, ctx).Data.stream()
                .filter(c -> c.RealName.equals("王芳")).findFirst().get();
        assertTrue(ContactRepository.deleteContact(saved.Id, ctx).Successed);
        assertFalse(ContactRepository.deleteContact(saved.Id, ctx).Successed);

        // createInvoiceInfo takes plain strings, and its result carries the new Id and header name
        // used below.
        InvoiceInfoModel.InvoiceInfoCreateResult inv = InvoiceInfoRepository.createInvoiceInfo("张明", "北京路 1 号", "远航科技有限公司", "020-1234", ctx);
        assertEquals("远航科技有限公司", inv.HeaderName);
        assertTrue(InvoiceInfoRepository.listInvoiceInfos(ctx).Data.stream().anyMatch(i -> i.Id == inv.Id));
        assertTrue(InvoiceInfoRepository.deleteInvoiceInfo(inv.Id, ctx).Successed);

        CreditCardModel.CreditCardItemModel card = new CreditCardModel().new CreditCardItemModel();
        card.OwnerName = "张明";
        card.CardNumber = "123";
        card.ExpiredOnMonth = 6;
        card.ExpiredOnYear = 2030;
        // A three-digit card number is refused with the card-number message, while the
        // sixteen-digit number is accepted and then appears in the list.
        assertEquals("请输入正确的信用卡号", CreditCardRepository.createCreditCard(card, ctx).ErrorMessage);
        card.CardNumber = "6225880012345678";
        assertTrue(CreditCardRepository.createCreditCard(card, ctx).Successed);
        assertTrue(CreditCardRepository.listCreditCards(1, ctx).Data.stream().anyMatch(c -> c.CardNumber.equals("6225880012345678")));

        FeedbackModel.FeedbackItemModel fb = new FeedbackModel().new FeedbackItemModel();
        fb.TypeName = "建议";
        // Feedback with a type but no Details is refused, and adding Details lets the same object
        // through.
        assertFalse(FeedbackRepository.submitFeedback(fb, ctx).Successed);
        fb.Details = "希望增加更多城市";
        assertTrue(FeedbackRepository.submitFeedback(fb, ctx).Successed);
    }
}
